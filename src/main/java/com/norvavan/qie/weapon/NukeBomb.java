package com.norvavan.qie.weapon;

import cn.dorravan.addx2d.dialog.NinePatch;

/**
 * 核弹：从主星飞出，爆炸时伤害所有敌人。
 */
public final class NukeBomb extends NinePatch {
	public NukeBomb() {
		super("", 0, 0, 0);
	}

	public void init(float x, float y) {
		setPosLocal(x, y);
		setVisible(true);
	}
}
