/*
 * Constructing this gives the war scene a new LoadingSprite as its loading icon.
 */
package com.norvavan.qie.sceneWar;

/**
 * 战斗场景的设置：加载对象。
 */
final class WarSetup {
	WarSetup() {
		WarScene.instance.setLoadingSprite(new LoadingSprite());
	}
}
