package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.core.Sprite;

import com.norvavan.qie.StarType;
import com.norvavan.qie.enemy.Enemy;
import com.norvavan.qie.sceneWar.stars.HeroStar;

import java.util.ArrayList;

/**
 * 战斗管理：建立关卡的星球、主星和英雄，逐帧处理战斗，判定胜负。战斗结束后destroy，下一场战斗重新创建。
 */
public final class BattleManager {
	private static BattleManager instance;

	public HeroStar mainStar;
	public Hero hero;
	public ArrayList<Enemy> enemies = new ArrayList<Enemy>();
	/** 两种医疗包的数量 */
	public int[] medicalCounts = new int[2];
	/** 六种物品的得分 */
	public int[] scores = new int[6];
	public boolean warEnded;

	public static BattleManager instance() {
		if (instance == null) {
			instance = new BattleManager();
		}
		return instance;
	}

	/** 按选中的关卡(levels.csv)建立星球 */
	public void createScenery() {
	}

	/** 主星和它的核弹 */
	public void createZhuxingAndNBomb() {
		mainStar = new HeroStar(StarType.HeroStar);
		mainStar.createSlider();
		WarScene.instance.add(mainStar);
		WarScene.instance.add(mainStar.nukeBomb);
	}

	public void createHero() {
	}

	public void startWar() {
	}

	public void update() {
	}

	/** 把战斗中的子弹和道具数量还给存档 */
	public void giveBackGameValue() {
	}

	public void gamePause() {
		Director.instance.ready = true;
	}

	public void gameResume() {
		Director.instance.ready = false;
	}

	/** @param result 2输，10赢 */
	public void gameOver(int result) {
		warEnded = true;
	}

	public boolean canGameOver() {
		return false;
	}

	/** 相机跟随目标 */
	public void setCameraTarget(Sprite target) {
	}

	public void destroy() {
		instance = null;
	}
}
