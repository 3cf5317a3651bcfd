package com.norvavan.qie;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.NinePatch;

/**
 * 有生命的对象(星球、英雄)的基类。
 */
public abstract class LifeObj extends NinePatch {
	public LifeObj(Node node, float x, float y, float size) {
		super(node, x, y, size);
	}
}
