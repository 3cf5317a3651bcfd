package com.norvavan.qie.enemy;

import cn.dorravan.addx2d.dialog.NinePatch;

import com.norvavan.qie.sceneWar.stars.SpawnerStar;

/**
 * 敌人：从怪物星球的对象池里出来，走向主星或英雄并攻击。
 */
public class Enemy extends NinePatch {
	public boolean dead, locked;

	public Enemy() {
		super("", 0, 0, 0);
		active = false;
	}

	public void init(float x, float y) {
		setPosLocal(x, y);
		active = true;
		dead = false;
	}

	public void initForWar(SpawnerStar owner) {
	}
}
