/*
 * The declaration order fixes each weapon's attack column in the upgrade table (ordinal plus one),
 * so reordering the constants changes the lookups.
 */
package com.norvavan.qie.weapon;

/**
 * 武器种类(名字存进存档)：机关枪、火枪、火箭发射器
 */
public enum WeaponType {
	Emmagee, Roer, Rocket
}
