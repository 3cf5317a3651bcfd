/*
 * A reusable enemy. The constructor reads its image name, hp and attack from the war table by key
 * and builds an hp bar and an ice child; init resets it for reuse. Each frame, update picks the
 * nearer of the main star and the living hero, walks toward it at 0.1 screen height per second
 * until they touch, and then hits it once per second, sending an event when the main star is hit.
 * A visible ice block freezes it, die hides and disables it, and tapping it makes the hero fire at
 * it.
 */
package com.norvavan.qie.enemy;

import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.util2.EventCenter;
import cn.dorravan.addx2d.util2.EventType;
import cn.dorravan.addx2d.util2.MathUtil;

import com.norvavan.qie.Global;
import com.norvavan.qie.LifeObj;
import com.norvavan.qie.item.TimedItem;
import com.norvavan.qie.sceneWar.BattleManager;
import com.norvavan.qie.sceneWar.HpBar;
import com.norvavan.qie.sceneWar.stars.SpawnerStar;

/**
 * 敌人：从怪物星球的对象池里出来，走向英雄和主星中近的那个，到了就每秒打它一下。
 * 血量和攻击力在war.csv的第2、3列，图片是"enemy_<名字>.png"。
 */
public class Enemy extends LifeObj {
	public boolean dead, locked;
	final int atk;
	float attackTimer;
	/** 冰冻时的冰块，显示期间不能动 */
	public final TimedItem ice;

	public Enemy(String key, float size) {
		// Column 1 of the war table supplies the middle of the atlas frame name.
		super(new Node("images/actors.png", "images/actors.json", "enemy_" + Global.instance().warCsv.getDataByKey(key, 1) + ".png"), 0, 0, size);
		maxHp = Integer.parseInt(Global.instance().warCsv.getDataByKey(key, 2));
		atk = Integer.parseInt(Global.instance().warCsv.getDataByKey(key, 3));
		// The enemy stays inactive until init is called, so newly built instances sit idle.
		active = false;
		hpBar = new HpBar(0, size * 0.6f, size * 0.08f);
		add(hpBar);
		ice = new TimedItem(size * 1.2f);
		add(ice);
		// The ice is added and then closed, so it starts hidden.
		ice.close();
	}

	public void init(float x, float y) {
		setPosLocal(x, y);
		hp = maxHp;
		hpBar.setPercent(1);
		attackTimer = 0;
		ice.close();
		active = true;
		dead = false;
		locked = false;
	}

	/** 敌人每帧自己找目标，不用记住出生的星球 */
	public void initForWar(SpawnerStar owner) {
	}

	@Override
	public void update() {
		BattleManager battle = BattleManager.instance();
		if (!dead && !ice.visible && battle.playing()) {
			LifeObj target = battle.mainStar;
			float d = MathUtil.distance(pos.x, pos.y, target.pos.x, target.pos.y);
			float dHero = MathUtil.distance(pos.x, pos.y, battle.hero.pos.x, battle.hero.pos.y);
			// A hero with 0 hp is ignored, and on equal distances the main star stays the target.
			if (battle.hero.hp > 0 && dHero < d) {
				target = battle.hero;
				d = dHero;
			}
			// Contact distance is the sum of both half sizes, that is, the edges touch.
			float reach = (target.size + size) * 0.5f;
			if (d > reach) {
				// The step is capped at the remaining gap, so the enemy stops exactly at contact.
				// Example: a 720-pixel screen at delta 0.016 moves about 1.15 pixels per frame.
				float step = Math.min(Screen.height * 0.1f * FrameTimer.delta, d - reach);
				// Moves along the unit direction to the target, scaled by step.
				setPosLocal(pos.x + (target.pos.x - pos.x) * step / d, pos.y + (target.pos.y - pos.y) * step / d);
			} else {
				// init sets the timer to 0, so the first hit lands on the first frame in reach,
				// and later hits come once per second.
				attackTimer -= FrameTimer.delta;
				if (attackTimer <= 0) {
					attackTimer = 1;
					target.beHurt(atk);
					// the turrets on the main star answer the attacker
					if (target == battle.mainStar)
						EventCenter.Instance().SendEvent(this, EventType.OnHeroStarBeHurt);
				}
			}
		}
		super.update();
	}

	@Override
	public void die() {
		// update checks dead, so the enemy stops moving and attacking as soon as it dies.
		dead = true;
		active = false;
		setVisible(false);
		setEnable(false);
	}

	@Override
	public void onTouchDown(float x, float y, int id) {
		// Only touches inside the enemy make the hero fire; super still receives every touch.
		if (contains(x, y))
			BattleManager.instance().hero.fire(this);
		super.onTouchDown(x, y, id);
	}
}
