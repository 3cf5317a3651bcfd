/*
 * Event callback for an enemy that hit the main star. The first of the group's babyCount turrets
 * with no target takes that enemy and marks it locked, so no other turret claims it. If every
 * turret is busy, the enemy stays unlocked and can be claimed on a later hit.
 */
package com.norvavan.qie.sceneWar.stars;

import cn.dorravan.addx2d.util2.ObjectEventListener;

import com.norvavan.qie.enemy.Enemy;

/**
 * 主星被敌人攻击时，让第一个空闲的炮台瞄准这个敌人(已被瞄准或已死的敌人不再分配)。
 */
final class HeroHurtListener implements ObjectEventListener {
	final BabyStarGroup group;

	HeroHurtListener(BabyStarGroup group) {
		this.group = group;
	}

	@Override
	public void onEvent(Object sender, Object... args) {
		Enemy enemy = (Enemy) sender;
		if (enemy.locked || enemy.dead)
			return;
		for (int i = 0; i < group.babyCount; i++)
			if (group.turrets[i].target == null) {
				group.turrets[i].target = enemy;
				enemy.locked = true;
				return;
			}
	}
}
