/*
 * Ties the Roer weapon type to its icon frame; everything else comes from Weapon.
 */
package com.norvavan.qie.weapon;

/**
 * 火枪
 */
public final class RoerWeapon extends Weapon {
	public RoerWeapon() {
		super(WeaponType.Roer, "icon_ranshaodan.png");
	}
}
