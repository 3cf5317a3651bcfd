/*
 * A pickup icon. drop places it at a world point, and update then eases it toward a random point
 * up to 0.3 screen heights away on each axis, closing a tenth of the gap per frame. A touch inside
 * it credits the item to BattleManager and the HUD, then destroys it.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.util2.MathUtil;

import com.norvavan.qie.Global;
import com.norvavan.qie.menu.bag.BagItemType;

/**
 * 星球被打掉时散落的物品，点一下拾取：医疗包加一个，子弹和道具加drops.csv第1行的数量，都乘以活动的掉落倍数。
 */
public final class Drop extends NinePatch {
	public final BagItemType type;
	boolean scattered;
	float targetX, targetY;

	public Drop(BagItemType type) {
		super(WarHud.icon(type), 0, 0, Screen.height * 0.08f);
		this.type = type;
	}

	/** 在世界坐标(x, y)处落下，再向四周散开 */
	public void drop(float x, float y) {
		setPosLocal(x, y);
		setAngle(0);
		targetX = x + MathUtil.random(-1f, 1f) * Screen.height * 0.3f;
		targetY = y + MathUtil.random(-1f, 1f) * Screen.height * 0.3f;
		scattered = true;
	}

	@Override
	public void update() {
		if (scattered)
			setPosLocal(pos.x + (targetX - pos.x) * 0.1f, pos.y + (targetY - pos.y) * 0.1f);
		super.update();
	}

	@Override
	public void onTouchDown(float x, float y, int id) {
		super.onTouchDown(x, y, id);
		// Only drop sets scattered, so a touch before the icon has been dropped is ignored.
		if (scattered && contains(x, y)) {
			BattleManager battle = BattleManager.instance();
			WarHud hud = WarScene.instance.hud;
			int n = Global.instance().getActivityDropScale();
			if (type == BagItemType.Medical1 || type == BagItemType.Medical2) {
				battle.medicalCounts[type == BagItemType.Medical1 ? 0 : 1] += n;
				(type == BagItemType.Medical1 ? hud.medical1Button : hud.medical2Button).refresh();
			} else {
				// items: Bullet1..3 then Prop1..3; drops.csv columns: bullets 1..3, medicals 4..5, props 6..8
				int i = type.ordinal() - 1;
				// With drop scale 2 and a Bullet2 drop (ordinal 2, so i = 1), column 2 is read; if
				// it holds 5, the button gains 10 and scores[1] gains 10.
				n *= Integer.parseInt(Global.instance().dropsCsv.getDataByIndex(1, i < 3 ? i + 1 : i + 3));
				hud.items[i].addCount(n);
				hud.items[i].refresh();
				battle.scores[i] += n;
			}
			destroy();
		}
	}
}
