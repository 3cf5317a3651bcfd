/*
 * The turrets' basic bullet: a Bullet fixed to the Bullet1 kind.
 */
package com.norvavan.qie.weapon;

import com.norvavan.qie.menu.bag.BagItemType;

/**
 * 炮台的普通子弹
 */
public final class BasicBullet extends Bullet {
	public BasicBullet() {
		super(BagItemType.Bullet1);
	}
}
