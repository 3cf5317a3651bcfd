/*
 * Ties the Rocket weapon type to its icon frame; everything else comes from Weapon.
 */
package com.norvavan.qie.weapon;

/**
 * 火箭发射器
 */
public final class RocketWeapon extends Weapon {
	public RocketWeapon() {
		super(WeaponType.Rocket, "icon_huojiandan.png");
	}
}
