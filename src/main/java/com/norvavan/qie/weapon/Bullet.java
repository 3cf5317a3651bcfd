package com.norvavan.qie.weapon;

import cn.dorravan.addx2d.dialog.NinePatch;

import com.norvavan.qie.enemy.Enemy;

/**
 * 子弹：从(x, y)飞向目标，按等级造成伤害。
 */
public class Bullet extends NinePatch {
	public Bullet() {
		super("", 0, 0, 0);
		active = false;
	}

	public void init(float x, float y, float angle, Enemy target, int level) {
		setPosLocal(x, y);
		setAngle(angle);
		active = true;
	}
}
