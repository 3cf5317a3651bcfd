/*
 * Star that spawns enemies. For MonsterStar the constructor reads spawn intervals, per-group wave
 * limits and pool sizes from war CSV rows named by a leading digit plus 10, 11 or 12, along with a
 * duration|step pair for repeated groups. createEnemyPooling fills hidden core, body and weak
 * pools; createItems rolls drops that die releases. update counts count down once a second, then
 * spawns body and weak enemies on timers, and cores only after both finish, while StartGroupTimer
 * starts a timed group; beHurt starts spawning early.
 */
package com.norvavan.qie.sceneWar.stars;

import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.util2.AppUtil;
import cn.dorravan.addx2d.util2.MathUtil;

import com.norvavan.qie.Global;
import com.norvavan.qie.StarType;
import com.norvavan.qie.enemy.Enemy;
import com.norvavan.qie.menu.bag.BagItemType;
import com.norvavan.qie.sceneWar.BattleManager;
import com.norvavan.qie.sceneWar.Drop;
import com.norvavan.qie.sceneWar.HpBar;
import com.norvavan.qie.sceneWar.WarScene;

import java.util.ArrayList;

public class SpawnerStar extends Star {
	protected Enemy bodyPool[];
	/**
	 * Set once both the body and weak wave limits are reached; it gates core spawning and is
	 * cleared when a group countdown ends.
	 */
	boolean allSpawned;
	float bodySpawnTimer;
	float weakSpawnTimer;
	ArrayList<Drop> items;
	boolean groupActive;
	/**
	 * Seconds left in the current group, shown on countLabel while groupActive.
	 */
	int remainingTime;
	Label countLabel;
	/**
	 * False during the first countdown of count seconds, and true once it ends or the star is hit;
	 * nothing here sets it false again.
	 */
	boolean spawning;
	float tickTimer;
	protected Enemy weakPool[];
	int weakPoolSize;
	protected Enemy corePool[];
	int corePoolSize;
	int bodyPoolSize;
	float bodySpawnInterval;
	float weakSpawnInterval;
	float coreSpawnInterval;
	/**
	 * Length of the next group countdown; each StartGroupTimer uses it and then lowers it by
	 * durationStep, never below 5.
	 */
	int duration;
	int durationStep;
	float coreSpawnTimer;
	/**
	 * Seconds before spawning begins, shown on countLabel.
	 */
	int count;

	public SpawnerStar(String starId, int starType, int count) {
		super(starId, starType);
		if (type == StarType.MonsterStar) {
			this.count = count;
			size = Screen.height * 0.6F;
			// Only the first character of column 0 is used. A digit of 5 or less loads its rows,
			// e.g. 3 reads rows 311 (body), 312 (weak) and 310 (core); a larger digit leaves every
			// interval, limit and size at zero.
			String prefix = Global.instance().warCsv.getDataByKey(starId, 0).substring(0, 1);
			int i = Integer.parseInt(prefix);
			if (i <= 5) {
				bodySpawnInterval = Float.parseFloat(Global.instance().warCsv.getDataByKey(prefix + "11", 4));
				weakSpawnInterval = Float.parseFloat(Global.instance().warCsv.getDataByKey(prefix + "12", 4));
				coreSpawnInterval = Float.parseFloat(Global.instance().warCsv.getDataByKey(prefix + "10", 4));
				bodyWaveMax = Integer.parseInt(Global.instance().warCsv.getDataByKey(prefix + "11", 5));
				weakWaveMax = Integer.parseInt(Global.instance().warCsv.getDataByKey(prefix + "12", 5));
				coreWaveMax = Integer.parseInt(Global.instance().warCsv.getDataByKey(prefix + "10", 5));
				bodyPoolSize = Integer.parseInt(Global.instance().warCsv.getDataByKey(prefix + "11", 6));
				weakPoolSize = Integer.parseInt(Global.instance().warCsv.getDataByKey(prefix + "12", 6));
				corePoolSize = Integer.parseInt(Global.instance().warCsv.getDataByKey(prefix + "10", 6));
				// Column 7 holds two ints split on '|', e.g. 30|5 gives a duration of 30 and a
				// step of 5.
				String parts[] = Global.instance().warCsv.getDataByKey(starId, 7).split("\\|", -1);
				duration = Integer.parseInt(parts[0]);
				durationStep = Integer.parseInt(parts[1]);
			}
		}
	}

	/**
	 * Activates the first inactive body enemy in the pool and places it within 20% of size from
	 * the star centre; if every one is active, nothing spawns.
	 */
	private void spawnBody() {
		for (int i = 0; i < bodyPool.length; i++) {
			Enemy enemy = bodyPool[i];
			if (enemy.active)
				continue;
			enemy.setVisible(true);
			enemy.setEnable(true);
			// The contains check stops a reused pool enemy from being added to the battle list
			// twice.
			if (!BattleManager.instance().enemies.contains(enemy))
				BattleManager.instance().enemies.add(enemy);
			enemy.init(pos.x + MathUtil.random(-size * 0.2F, size * 0.2F), pos.y + MathUtil.random(-size * 0.2F, size * 0.2F));
			break;
		}
	}

	/**
	 * Same as spawnBody, drawing from the weak pool.
	 */
	private void spawnWeak() {
		for (int i = 0; i < weakPool.length; i++) {
			Enemy enemy = weakPool[i];
			if (enemy.active)
				continue;
			enemy.setVisible(true);
			enemy.setEnable(true);
			if (!BattleManager.instance().enemies.contains(enemy))
				BattleManager.instance().enemies.add(enemy);
			enemy.init(pos.x + MathUtil.random(-size * 0.2F, size * 0.2F), pos.y + MathUtil.random(-size * 0.2F, size * 0.2F));
			break;
		}
	}

	/**
	 * Same as spawnBody, drawing from the core pool.
	 */
	private void spawnCore() {
		for (int i = 0; i < corePool.length; i++) {
			Enemy enemy = corePool[i];
			if (enemy.active)
				continue;
			enemy.setVisible(true);
			enemy.setEnable(true);
			if (!BattleManager.instance().enemies.contains(enemy))
				BattleManager.instance().enemies.add(enemy);
			enemy.init(pos.x + MathUtil.random(-size * 0.2F, size * 0.2F), pos.y + MathUtil.random(-size * 0.2F, size * 0.2F));
			break;
		}
	}

	@Override
	public void StartGroupTimer() {
		super.StartGroupTimer();
		// With duration 30 and step 5, successive groups last 30, 25, 20, 15, 10 and then 5
		// seconds each time.
		remainingTime = duration;
		duration -= durationStep;
		if (duration < 5)
			duration = 5;
		// countLabel must already exist, so createCountLabel has to run before this.
		countLabel.setVisible(true);
		tickTimer = 0.0F;
		groupActive = true;
	}

	@Override
	public void beHurt(int damage) {
		super.beHurt(damage);
		// A hit during the first countdown starts spawning at once; until createCountLabel runs,
		// hits do not start spawning.
		if (!spawning && countLabel != null) {
			countLabel.setVisible(false);
			spawning = true;
			// Presetting the timer to the interval makes the first body spawn on the next spawning
			// update.
			bodySpawnTimer = bodySpawnInterval;
			tickTimer = 0.0F;
		}
	}

	protected final void createCountLabel() {
		countLabel = new Label("fonts/font.png", 0.0F, 0.0F, 0.3F * size, Color.red());
		add(countLabel);
		countLabel.setAlpha(0.5F);
		countLabel.setText("" + count);
	}

	/**
	 * Pool sizes come from the constructor's CSV values. Each enemy comes from a create factory,
	 * is bound by initForWar, and is added to the scene hidden and disabled until a spawn method
	 * wakes it. The base factories return null, so a subclass has to supply them.
	 */
	public void createEnemyPooling() {
		if (type == StarType.MonsterStar) {
			corePool = new Enemy[corePoolSize];
			bodyPool = new Enemy[bodyPoolSize];
			weakPool = new Enemy[weakPoolSize];
			for (int i = 0; i < corePoolSize; i++) {
				corePool[i] = createCore();
				corePool[i].initForWar(this);
				corePool[i].setVisible(false);
				corePool[i].setEnable(false);
				WarScene.instance.add(corePool[i]);
			}

			for (int j = 0; j < bodyPoolSize; j++) {
				bodyPool[j] = createBody();
				bodyPool[j].initForWar(this);
				bodyPool[j].setVisible(false);
				bodyPool[j].setEnable(false);
				WarScene.instance.add(bodyPool[j]);
			}

			for (int k = 0; k < weakPoolSize; k++) {
				weakPool[k] = createWeak();
				weakPool[k].initForWar(this);
				weakPool[k].setVisible(false);
				weakPool[k].setEnable(false);
				WarScene.instance.add(weakPool[k]);
			}

		}
	}

	/**
	 * Uses drops CSV row 6 for MonsterStar and row 7 for SmallStar. Entries 1 to length-2 are
	 * chances for the item types in the switch; an entry passes when the roll is at most its
	 * value, and entries of "0" or null are skipped.
	 */
	public void createItems() {
		String values[] = null;
		if (type == StarType.MonsterStar)
			values = Global.instance().dropsCsv.getValuesByIndex(6);
		else if (type == StarType.SmallStar)
			values = Global.instance().dropsCsv.getValuesByIndex(7);

		items = new ArrayList<Drop>();
		for (int i = 1; i < values.length - 1; i++) {
			if (values[i] == null || values[i].equals("0"))
				continue;
			if (MathUtil.random(1, 101) <= Integer.parseInt(values[i])) {

				Drop drop;
				switch (i) {
				case 1:
					drop = new Drop(BagItemType.Bullet1);
					break;

				case 2:
					drop = new Drop(BagItemType.Bullet2);
					break;

				case 3:
					drop = new Drop(BagItemType.Bullet3);
					break;

				case 4:
					drop = new Drop(BagItemType.Medical1);
					break;

				case 5:
					drop = new Drop(BagItemType.Medical2);
					break;

				case 6:
					drop = new Drop(BagItemType.Prop1);
					break;

				case 7:
					drop = new Drop(BagItemType.Prop2);
					break;

				case 8:
					drop = new Drop(BagItemType.Prop3);
					break;

				default:
					drop = null;
					break;
				}
				items.add(drop);
				// Each drop rides on the star at a random offset within 30% of size and a random
				// angle until die releases it.
				drop.setPosLocal(MathUtil.random(-size * 0.3F, size * 0.3F), MathUtil.random(-size * 0.3F, size * 0.3F));
				drop.setAngle(MathUtil.random(0.0F, 360F));
				add(drop);
			}
		}

	}

	@Override
	public void createSlider() {
		super.createSlider();
		hpBar = new HpBar(0.0F, size * 0.5F, size * 0.05F);
		add(hpBar);
	}

	/**
	 * Factory returning null here; subclasses create the concrete enemy.
	 */
	protected Enemy createBody() {
		return null;
	}

	@Override
	public void die() {
		super.die();
		// Only non-SmallStar deaths can end the battle. When canGameOver holds, a roll against row
		// 9, column 9 of the drops CSV either schedules BabyRewardTask after one second or calls
		// gameOver(10) at once.
		if (type != StarType.SmallStar)
			if (BattleManager.instance().canGameOver())
				if (MathUtil.random(0, 100) < Integer.parseInt(Global.instance().dropsCsv.getDataByIndex(9, 9))) {
					AppUtil.runFunctionDelay(1.0F, new BabyRewardTask(this));
				} else {
					BattleManager.instance().gameOver(10);
				}
		// items is created only in createItems, which therefore has to run first; each drop moves
		// to the scene at its current world position and is released by drop.
		for (int i = 0; i < items.size(); i++) {
			Drop drop = items.get(i);
			remove(drop);
			WarScene.instance.add(drop);
			drop.drop(drop.worldPos.x, drop.worldPos.y);
		}

	}

	/**
	 * Factory returning null here; subclasses create the concrete enemy.
	 */
	protected Enemy createWeak() {
		return null;
	}

	/**
	 * Factory returning null here; subclasses create the concrete enemy.
	 */
	protected Enemy createCore() {
		return null;
	}

	@Override
	public void update() {
		super.update();
		if (type == StarType.MonsterStar) {
			if (spawning) {
				// spawning means the countdown is over and enemies come out. Wave counts limit each
				// group. The totals, which are not reset here, are capped by pool size.
				if (bodyWaveCount < bodyWaveMax && bodyTotal < bodyPoolSize) {
					bodySpawnTimer += FrameTimer.delta;
					if (bodySpawnTimer >= bodySpawnInterval) {
						bodySpawnTimer = 0.0F;
						spawnBody();
						bodyTotal++;
						bodyWaveCount++;
						// Whichever of the body and weak limits is reached last sets allSpawned; a
						// limit of zero counts as already reached.
						if (bodyWaveCount >= bodyWaveMax && weakWaveCount >= weakWaveMax)
							allSpawned = true;
					}
				}
				if (weakWaveCount < weakWaveMax && weakTotal < weakPoolSize) {
					weakSpawnTimer += FrameTimer.delta;
					if (weakSpawnTimer >= weakSpawnInterval) {
						weakSpawnTimer = 0.0F;
						spawnWeak();
						weakTotal++;
						weakWaveCount++;
						if (bodyWaveCount >= bodyWaveMax && weakWaveCount >= weakWaveMax)
							allSpawned = true;
					}
				}
				// Cores come only after the group's body and weak waves are done, and they stay
				// capped by their own limit and pool size.
				if (allSpawned && coreWaveCount < coreWaveMax && coreTotal < corePoolSize) {
					coreSpawnTimer += FrameTimer.delta;
					if (coreSpawnTimer >= coreSpawnInterval) {
						coreSpawnTimer = 0.0F;
						spawnCore();
						coreTotal++;
						coreWaveCount++;
					}
				}
				// During a group, each second lowers remainingTime. At zero the wave counts and
				// allSpawned reset so a new group can spawn, and the body timer is preset for an
				// immediate first spawn.
				if (groupActive) {
					tickTimer += FrameTimer.delta;
					if (tickTimer > 1.0F) {
						tickTimer = 0.0F;
						remainingTime--;
						countLabel.setText("" + remainingTime);
						if (remainingTime <= 0) {
							countLabel.setVisible(false);
							bodyWaveCount = 0;
							weakWaveCount = 0;
							coreWaveCount = 0;
							allSpawned = false;
							groupActive = false;
							bodySpawnTimer = bodySpawnInterval;
						}
					}
				}
			} else {
				// The countdown before spawning; e.g. count 5 shows 4, 3, 2, 1, 0 over five
				// seconds, then hides the label and starts spawning.
				tickTimer += FrameTimer.delta;
				if (tickTimer >= 1.0F) {
					tickTimer = 0.0F;
					count--;
					countLabel.setText("" + count);
					if (count <= 0) {
						countLabel.setVisible(false);
						spawning = true;
						bodySpawnTimer = bodySpawnInterval;
					}
				}
			}
		}
	}
}
