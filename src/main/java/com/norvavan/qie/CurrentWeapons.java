/*
 * Holds one Weapon per slot; each field is null until assigned.
 */
package com.norvavan.qie;

import com.norvavan.qie.weapon.Weapon;

/**
 * 正在使用的武器
 */
public final class CurrentWeapons {
	public Weapon emmageeWeapon, roerWeapon, rocketWeapon;
}
