/*
 * Wraps a single BagItemType so bag calls such as reduceBag can be given one item.
 */
package com.norvavan.qie.menu.bag;

/**
 * 背包里的一件物品
 */
public final class BagItem {
	public BagItemType type;

	public BagItem(BagItemType type) {
		this.type = type;
	}
}
