/*
 * Holds one battle's state behind a lazily created singleton: main star, hero, enemies, surviving
 * enemy stars, medical-pack counts and per-item scores that the HUD, drops and stars read and
 * write. Setup runs createScenery, createZhuxingAndNBomb, then createHero, which needs mainStar's
 * size, and startWar clears Director.instance.ready to unpause. Each frame, update clears the
 * one-shot fire flag and eases the camera. gameOver rates the level and saves only once. destroy
 * drops the singleton, so the next instance() builds fresh state.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.core.SceneRenderer;
import cn.dorravan.addx2d.core.Sprite;

import com.norvavan.qie.Global;
import com.norvavan.qie.StarType;
import com.norvavan.qie.data.GameLevel;
import com.norvavan.qie.enemy.Enemy;
import com.norvavan.qie.item.HurtCounter;
import com.norvavan.qie.levelselect.LevelSelection;
import com.norvavan.qie.sceneWar.stars.EnemyStar;
import com.norvavan.qie.sceneWar.stars.HeroStar;
import com.norvavan.qie.sceneWar.stars.SpawnerStar;

import java.util.ArrayList;

/**
 * 战斗管理：建立关卡的星球、主星和英雄，逐帧处理相机，判定胜负。战斗结束后destroy，下一场战斗重新创建。
 */
public final class BattleManager {
	private static BattleManager instance;

	public HeroStar mainStar;
	public Hero hero;
	public ArrayList<Enemy> enemies = new ArrayList<Enemy>();
	/** 还活着的敌方星球 */
	public ArrayList<SpawnerStar> stars = new ArrayList<SpawnerStar>();
	/** 两种医疗包的数量 */
	public int[] medicalCounts = new int[2];
	/** 六种物品(三种子弹、三种道具)的得分 */
	public int[] scores = new int[6];
	public boolean warEnded;
	/** 这一帧已经射击过：一次点击只射一发 */
	boolean fired;
	Sprite cameraTarget;
	float targetX, targetY;

	public static BattleManager instance() {
		if (instance == null) {
			instance = new BattleManager();
		}
		return instance;
	}

	/**
	 * 按选中的关卡(levels.csv第selectedLevel+1行，第1~8列是星球id，"0"为空)把星球排在主星四周；
	 * id首位1~5是怪物星球，其余是小星球。
	 */
	public void createScenery() {
		// Only columns 1 to 8 of the row are read, one per slot around the main star.
		String[] row = Global.instance().levelsCsv.getValuesByIndex(LevelSelection.instance().selectedLevel + 1);
		for (int i = 1; i <= 8; i++) {
			if (row[i].equals("0"))
				continue;
			char family = row[i].charAt(0);
			// A first character from '1' to '5' gives a monster star; anything else, including
			// other digits, gives a small star.
			EnemyStar star = new EnemyStar(row[i], family >= '1' && family <= '5' ? StarType.MonsterStar : StarType.SmallStar);
			// Slot i sits at (i-1) × 45° on a circle of radius 0.6 × worldSize, so slot 1 is right
			// of centre and slot 3 straight up.
			double angle = (i - 1) * Math.PI / 4;
			star.setPosLocal(Global.worldSize * 0.6f * (float) Math.cos(angle), Global.worldSize * 0.6f * (float) Math.sin(angle));
			WarScene.instance.add(star);
			// the pools go in after the star, so its enemies are drawn over it and tapped first
			star.createEnemyPooling();
			stars.add(star);
		}
	}

	/** 主星(在世界中心)、它的核弹和护盾 */
	public void createZhuxingAndNBomb() {
		mainStar = new HeroStar(StarType.HeroStar);
		mainStar.createSlider();
		WarScene.instance.add(mainStar);
		WarScene.instance.add(mainStar.nukeBomb);
		mainStar.shield = new HurtCounter(mainStar);
		WarScene.instance.add(mainStar.shield);
		mainStar.shield.setVisible(false);
		mainStar.shield.setEnable(false);
	}

	/** 英雄站在主星左下方 */
	public void createHero() {
		hero = new Hero(-mainStar.size * 0.65f, -mainStar.size * 0.2f);
		WarScene.instance.add(hero);
	}

	public void startWar() {
		gameResume();
		WarScene.instance.dragEnabled = true;
	}

	/** 没有暂停也没有结束 */
	public boolean playing() {
		// ready doubles as the pause flag: gamePause sets it and gameResume clears it.
		return !Director.instance.ready && !warEnded;
	}

	/** 相机滑向目标；目标停下且相机到了(或目标消失)就不再跟随 */
	public void update() {
		// Cleared every frame, so Hero.fire accepts at most one shot per frame.
		fired = false;
		if (cameraTarget != null && !Director.instance.ready) {
			SceneRenderer renderer = Director.instance.renderer;
			// Clamping keeps the camera centre at least half a screen inside the world edge.
			float x = clamp(cameraTarget.worldPos.x, Screen.halfWidth), y = clamp(cameraTarget.worldPos.y, Screen.halfHeight);
			// Closes a fifth of the gap each frame: a gap of 100 becomes 80, then 64, so the
			// camera slows as it arrives.
			renderer.setPos(renderer.x() + (x - renderer.x()) * 0.2f, renderer.y() + (y - renderer.y()) * 0.2f);
			// After setCameraTarget stores NaN, this comparison is false on the first frame, so
			// following always lasts at least two frames.
			boolean still = x == targetX && y == targetY;
			targetX = x;
			targetY = y;
			// Following stops when the target is hidden, or when it held still since the last
			// frame and the camera is within 1 unit (x and y gaps summed).
			if (!cameraTarget.visible || still && Math.abs(x - renderer.x()) + Math.abs(y - renderer.y()) < 1)
				cameraTarget = null;
		}
	}

	/** 相机不越过世界边缘 */
	static float clamp(float v, float halfScreen) {
		// With worldSize 1000 and halfScreen 240, max is 760: 900 becomes 760 and -900 becomes
		// -760.
		float max = Global.worldSize - halfScreen;
		return Math.max(-max, Math.min(max, v));
	}

	/** 把战斗中的子弹和道具数量还给存档 */
	public void giveBackGameValue() {
		WarHud hud = WarScene.instance.hud;
		// Counts go back as strings, the same form createUI parses them from.
		Global.instance().savedOperation.bullet1Count = "" + hud.normalBulletItem.count;
		Global.instance().savedOperation.bullet2Count = "" + hud.burningBulletItem.count;
		Global.instance().savedOperation.bullet3Count = "" + hud.fireBulletItem.count;
		Global.instance().savedOperation.prop1Count = "" + hud.nukeItem.count;
		Global.instance().savedOperation.prop2Count = "" + hud.frostItem.count;
		Global.instance().savedOperation.prop3Count = "" + hud.shieldItem.count;
	}

	public void gamePause() {
		Director.instance.ready = true;
	}

	public void gameResume() {
		Director.instance.ready = false;
	}

	/**
	 * 战斗结束并显示结果。赢了时关卡按主星剩下的血量得星(三分之二以上3颗，三分之一以上2颗，否则1颗，保留最好的)，
	 * 开放下一关；然后存档。
	 * 
	 * @param result 2输，10赢
	 */
	public void gameOver(int result) {
		// A second call, such as a loss and a win in one frame, returns here without saving or
		// showing the panel again.
		if (warEnded)
			return;
		warEnded = true;
		boolean win = result == 10;
		if (win) {
			GameLevel level = Global.instance().savedOperation.getCurrLevel();
			// Integer math with maxHp 900: hp 700 gives 1 + 2100/900 = 3, hp 400 gives 2, hp 200
			// gives 1. Full hp gives 4, capped at 3, and max keeps an earlier better rating.
			level.stars = Math.max(level.stars, Math.min(3, 1 + 3 * mainStar.hp / mainStar.maxHp));
			Global.instance().savedOperation.openNextLevel();
		}
		Global.instance().saveData(true);
		WarScene.instance.gameOverPanel.show(win);
	}

	/** 所有怪物星球都被打掉了 */
	public boolean canGameOver() {
		// Star.die removes dead stars from this list, and only monster stars block the end; small
		// stars left here do not.
		for (SpawnerStar star : stars)
			if (star.type == StarType.MonsterStar)
				return false;
		// False once the war has ended, so callers do not call gameOver again.
		return !warEnded;
	}

	/** 相机跟随目标 */
	public void setCameraTarget(Sprite target) {
		cameraTarget = target;
		targetX = Float.NaN;
	}

	public void destroy() {
		// Only the static reference is cleared; objects already added to the scene are left alone.
		instance = null;
	}
}
