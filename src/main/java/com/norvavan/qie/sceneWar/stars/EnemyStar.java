/*
 * An enemy planet built from its war.csv row. The id's first character picks the enemy family,
 * column 5 goes to SpawnerStar, and monster stars also get a count label. The three factory
 * overrides make enemies keyed by family plus "11", "12" or "10", at three sizes. update runs only
 * while the battle is playing; after SpawnerStar's update, it starts the next group timer once
 * every kind of the group has finished and any pool has enemies left. A tap inside the star makes
 * the hero fire at it.
 */
package com.norvavan.qie.sceneWar.stars;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.NinePatch;

import com.norvavan.qie.Global;
import com.norvavan.qie.StarType;
import com.norvavan.qie.enemy.Enemy;
import com.norvavan.qie.sceneWar.BattleManager;

/**
 * 敌方星球：怪物星球倒计时(war.csv第5列)后按组出怪，敌人来自war.csv的"<族>11"(小兵)、"<族>12"(弱兵)和
 * "<族>10"(头目)；小星球只等着被打掉。点它英雄就向它射击。
 */
public final class EnemyStar extends SpawnerStar {
	final String family;

	public EnemyStar(String starId, int starType) {
		super(starId, starType, Integer.parseInt(Global.instance().warCsv.getDataByKey(starId, 5)));
		// Only the first character is kept: id "312" gives family "3", so its enemies are "311",
		// "312" and "310".
		family = starId.substring(0, 1);
		// The hit area is the star's picture.
		setSize(size, size);
		add(new NinePatch(new Node("images/space.png", "images/space.json",
				type == StarType.MonsterStar ? "star_monster.png" : "star_small.png"), 0, 0, size));
		if (type == StarType.MonsterStar)
			createCountLabel();
		createSlider();
		createItems();
	}

	@Override
	protected Enemy createBody() {
		return new Enemy(family + "11", Screen.height * 0.1f);
	}

	@Override
	protected Enemy createWeak() {
		return new Enemy(family + "12", Screen.height * 0.07f);
	}

	@Override
	protected Enemy createCore() {
		return new Enemy(family + "10", Screen.height * 0.15f);
	}

	@Override
	public void update() {
		// Skipping super.update freezes everything SpawnerStar's update does while paused or after
		// the end.
		if (!BattleManager.instance().playing())
			return;
		super.update();
		// Once every kind of the group is out (or its pool is used up), the next group counts down,
		// as long as a pool still has enemies.
		if (spawning && !groupActive && done(bodyWaveCount, bodyWaveMax, bodyTotal, bodyPoolSize)
				&& done(weakWaveCount, weakWaveMax, weakTotal, weakPoolSize) && done(coreWaveCount, coreWaveMax, coreTotal, corePoolSize)
				&& (bodyTotal < bodyPoolSize || weakTotal < weakPoolSize || coreTotal < corePoolSize))
			StartGroupTimer();
	}

	private static boolean done(int count, int max, int total, int pool) {
		// A kind is finished when its group count reached its maximum or its pool is used up:
		// count 3 of max 3 is done, and so is total 10 of pool 10.
		return count >= max || total >= pool;
	}

	@Override
	public void onTouchDown(float x, float y, int id) {
		// Hero.fire accepts one shot per frame, so a tap landing on both an enemy and this star
		// fires only once.
		if (contains(x, y))
			BattleManager.instance().hero.fire(this);
		super.onTouchDown(x, y, id);
	}
}
