/*
 * Item kinds; Gift, Bullet1-3 and Prop1-3 are the seven the bag panel shows.
 */
package com.norvavan.qie.menu.bag;

/**
 * 背包和掉落物品的种类
 */
public enum BagItemType {
	Gift, Bullet1, Bullet2, Bullet3, Prop1, Prop2, Prop3, Medical1, Medical2
}
