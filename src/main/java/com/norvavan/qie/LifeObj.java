/*
 * Base class for objects with hit points: beHurt clamps hp at zero, updates the bar as a fraction,
 * and calls die once.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.NinePatch;

import com.norvavan.qie.sceneWar.HpBar;

/**
 * 有生命的对象(星球、英雄、敌人)的基类：血量和血条，血量到0时死亡。
 */
public abstract class LifeObj extends NinePatch {
	public int hp, maxHp;
	public HpBar hpBar;

	public LifeObj(Node node, float x, float y, float size) {
		super(node, x, y, size);
	}

	/** 受到伤害：已经死了就不再处理，所以die只调用一次 */
	public void beHurt(int damage) {
		if (hp <= 0)
			return;
		hp = Math.max(hp - damage, 0);
		if (hpBar != null)
			hpBar.setPercent((float) hp / maxHp);
		if (hp == 0)
			die();
	}

	public void die() {
	}
}
