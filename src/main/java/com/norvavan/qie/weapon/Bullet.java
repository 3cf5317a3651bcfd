/*
 * A homing projectile that its shooter reuses. init places and points it, stores the target, reads
 * damage from upgrade.csv by level and kind ordinal, then shows it. Each playing frame, update
 * moves it two screen heights per second straight at the target's current position. On arrival, or
 * when the target's hp is already zero, it hides, goes inactive and calls beHurt.
 */
package com.norvavan.qie.weapon;

import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.util2.MathUtil;

import com.norvavan.qie.Global;
import com.norvavan.qie.LifeObj;
import com.norvavan.qie.menu.bag.BagItemType;
import com.norvavan.qie.sceneWar.BattleManager;
import com.norvavan.qie.sceneWar.WarHud;

/**
 * 子弹：从(x, y)飞向目标，打中时造成伤害。伤害在upgrade.csv里按等级查，列是子弹种类(Bullet1~3对应第1~3列)。
 * 打中或目标已死时停下(active为false)，留给发射者重用。
 */
public class Bullet extends NinePatch {
	public final BagItemType kind;
	LifeObj target;
	int damage;

	public Bullet(BagItemType kind) {
		super(WarHud.icon(kind), 0, 0, Screen.height * 0.04f);
		this.kind = kind;
		active = false;
		setVisible(false);
	}

	public void init(float x, float y, float angle, LifeObj target, int level) {
		setPosLocal(x, y);
		// the bullet pictures point up
		setAngle(angle - 90);
		this.target = target;
		// The row key is the level as text, and the column is the kind's ordinal: Bullet1 reads
		// column 1.
		damage = Integer.parseInt(Global.instance().upgradeCsv.getDataByKey("" + level, kind.ordinal()));
		active = true;
		setVisible(true);
	}

	@Override
	public void update() {
		if (active && BattleManager.instance().playing()) {
			float d = MathUtil.distance(pos.x, pos.y, target.worldPos.x, target.worldPos.y);
			// At 60 frames per second on a 480-high screen the step is 16 units, so a target 10
			// units away is hit this frame.
			float step = Screen.height * 2 * FrameTimer.delta;
			if (target.hp <= 0 || d <= step) {
				active = false;
				setVisible(false);
				target.beHurt(damage);
			} else {
				setPosLocal(pos.x + (target.worldPos.x - pos.x) * step / d, pos.y + (target.worldPos.y - pos.y) * step / d);
			}
		}
		super.update();
	}
}
