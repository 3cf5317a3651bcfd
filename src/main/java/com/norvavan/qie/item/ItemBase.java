/*
 * Base for items: a NinePatch sprite from the given node, placed at x, y with a centered anchor
 * and size.
 */
package com.norvavan.qie.item;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.NinePatch;

/**
 * 所有道具的基类。
 */
public class ItemBase extends NinePatch {
	public ItemBase(Node node, float x, float y, float size) {
		super(node, x, y, 0, size, Anchor.half());
	}
}
