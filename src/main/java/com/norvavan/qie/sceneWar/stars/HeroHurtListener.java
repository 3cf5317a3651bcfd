package com.norvavan.qie.sceneWar.stars;

import cn.dorravan.addx2d.util2.ObjectEventListener;

/**
 * 主星被敌人攻击时，让空闲的炮台瞄准这个敌人。
 */
final class HeroHurtListener implements ObjectEventListener {
	final BabyStarGroup group;

	HeroHurtListener(BabyStarGroup group) {
		this.group = group;
	}

	@Override
	public void onEvent(Object sender, Object... args) {
	}
}
