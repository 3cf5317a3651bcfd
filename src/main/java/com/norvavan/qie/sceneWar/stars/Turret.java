/*
 * One gun of a BabyStarGroup. It idles without a target and lets go of a dead one. Otherwise,
 * every cooldownMax seconds it either releases a target beyond the group's turretRange or fires,
 * reusing the first inactive bullet in the group's shared list. It creates a new BasicBullet only
 * when none is free, aiming from the group's world position at the target with shotLevel.
 */
package com.norvavan.qie.sceneWar.stars;

import cn.dorravan.addx2d.audio.SoundEffects;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.util2.MathUtil;

import com.norvavan.qie.enemy.Enemy;
import com.norvavan.qie.weapon.BasicBullet;
import com.norvavan.qie.weapon.Bullet;
import com.norvavan.qie.sceneWar.WarScene;

final class Turret {
	final BabyStarGroup group;
	public Enemy target;
	float cooldown;
	float cooldownMax;

	Turret(BabyStarGroup owner) {
		this.group = owner;
		// BabyStarGroup replaces this default with the CSV shot interval.
		cooldownMax = 0.5F;
	}

	public final void update() {
		if (target == null)
			return;
		if (target.dead) {
			// Clearing locked whenever a target is dropped keeps the enemy from staying marked by
			// this turret.
			target.locked = false;
			target = null;
			return;
		}
		// cooldown starts at zero, so the first update with a target acts at once.
		cooldown -= FrameTimer.delta;
		if (cooldown <= 0.0F) {
			cooldown = cooldownMax;
			if (MathUtil.distance(group.worldPos.x, group.worldPos.y, target.worldPos.x, target.worldPos.y) > group.turretRange) {
				target.locked = false;
				target = null;
			} else {
				int i = group.bullets.size();
				Bullet bullet = null;
				// reuse the first bullet that is not in flight
				for (int j = 0; j < i; j++) {
					Bullet candidate = group.bullets.get(j);
					if (!candidate.active) {
						bullet = candidate;
						break;
					}
				}
				if (bullet == null) {
					bullet = new BasicBullet();
					WarScene.instance.add(bullet);
					group.bullets.add(bullet);
				}
				float angle = MathUtil.angle(group.worldPos.x, group.worldPos.y, target.worldPos.x, target.worldPos.y);
				bullet.init(group.worldPos.x, group.worldPos.y, angle, target, group.shotLevel);
				SoundEffects.play("sounds/shoot.ogg");
			}
		}

	}
}
