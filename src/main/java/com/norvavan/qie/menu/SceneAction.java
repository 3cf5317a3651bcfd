/*
 * Three follow-up choices the title scene acts on when a battle returns.
 */
package com.norvavan.qie.menu;

/**
 * 从战斗回到标题场景时要接着做的事
 */
public enum SceneAction {
	None, Upgrade, Package
}
