package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.dialog.NinePatch;

import com.norvavan.qie.menu.bag.BagItemType;

/**
 * 星球被打掉时散落的物品，点一下拾取。
 */
public final class Drop extends NinePatch {
	public final BagItemType type;

	public Drop(BagItemType type) {
		super("", 0, 0, 0);
		this.type = type;
	}

	/** 在世界坐标(x, y)处落下 */
	public void drop(float x, float y) {
		setPosLocal(x, y);
	}
}
