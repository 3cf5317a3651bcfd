/*
 * Ties the Emmagee weapon type to its icon frame; everything else comes from Weapon.
 */
package com.norvavan.qie.weapon;

/**
 * 机关枪
 */
public final class EmmageeWeapon extends Weapon {
	public EmmageeWeapon() {
		super(WeaponType.Emmagee, "icon_putongzidan.png");
	}
}
