package com.norvavan.qie.sceneWar;

import com.norvavan.qie.menu.HelpDialog;
import com.norvavan.qie.menu.PlayerInfoPanel;

/**
 * 战斗界面：子弹和道具按钮、医疗包、主星血量图标、钻石数和英雄按钮。
 */
public final class WarHud {
	public HelpDialog helpDialog;
	public HudIcon healthIcon;
	public PlayerInfoPanel shopPanel;
	public HudItem normalBulletItem, burningBulletItem, fireBulletItem, nukeItem, frostItem, shieldItem;

	public void createUI() {
	}

	public void showHeroBtn(boolean show) {
	}
}
