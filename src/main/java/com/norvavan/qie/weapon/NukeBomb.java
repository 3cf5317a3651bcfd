/*
 * A bomb sprite that init places and shows. While visible and the battle is playing, it moves for
 * one second of frame time. It then hurts every active enemy once with a single computed value,
 * shakes the renderer and hides itself until init is called again. Outside play its countdown is
 * frozen, but super.update still runs.
 */
package com.norvavan.qie.weapon;

import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.NinePatch;

import com.norvavan.qie.Global;
import com.norvavan.qie.enemy.Enemy;
import com.norvavan.qie.menu.bag.BagItemType;
import com.norvavan.qie.sceneWar.BattleManager;
import com.norvavan.qie.sceneWar.WarHud;

/**
 * 核弹：从主星飞出一秒后爆炸，伤害所有敌人。伤害是war.csv"888"行第3列，加上每个宝宝第4列的值。
 */
public final class NukeBomb extends NinePatch {
	/**
	 * Seconds left before detonation. init resets it to 1, and it only counts down on frames where
	 * the bomb is visible and the battle is playing.
	 */
	float flightTime;

	public NukeBomb() {
		super(WarHud.icon(BagItemType.Prop1), 0, 0, Screen.height * 0.12f);
		setVisible(false);
	}

	public void init(float x, float y) {
		setPosLocal(x, y);
		flightTime = 1;
		setVisible(true);
	}

	@Override
	public void update() {
		if (visible && BattleManager.instance().playing()) {
			// Moves along y at half the screen height per second, so it covers about half a screen
			// before the one-second countdown ends.
			setPosLocal(pos.x, pos.y + Screen.height * 0.5f * FrameTimer.delta);
			flightTime -= FrameTimer.delta;
			if (flightTime <= 0) {
				// The damage is computed once per detonation from two cells of the war table's
				// "888" row, and every active enemy takes the same amount.
				int hurt = Global.instance().getNBombHurtValue(Global.instance().warCsv.getDataByKey("888", 3),
						Global.instance().warCsv.getDataByKey("888", 4));
				for (Enemy enemy : BattleManager.instance().enemies)
					if (enemy.active)
						enemy.beHurt(hurt);
				Director.instance.renderer.shake(Screen.height * 0.05f);
				// Hiding it stops further countdown, so each init gives exactly one detonation.
				setVisible(false);
			}
		}
		super.update();
	}
}
