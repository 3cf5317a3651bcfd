/*
 * Base for the three weapons. It keeps the level as a string key into the upgrade table and reads
 * attack and upgrade price from that table, using the weapon type's ordinal plus one as the attack
 * column.
 */
package com.norvavan.qie.weapon;

import cn.dorravan.addx2d.core.Node;

import com.norvavan.qie.Global;

/**
 * 武器：等级1~10，攻击力在upgrade.csv里按等级查(第1~3列对应三种武器)，第4列是升到下一级的价钱。
 */
public abstract class Weapon {
	/**
	 * Kept as a string because it is used directly as the row key of the upgrade table.
	 */
	public String level = "1";
	public boolean currentlyUsing;
	public WeaponType type;
	public Node icon;

	protected Weapon(WeaponType type, String iconFrame) {
		this.type = type;
		icon = new Node("images/items.png", "images/items.json", iconFrame);
	}

	public int getAtkForUI() {
		// For example, a Roer weapon (ordinal 1) at level "3" reads column 2 of row "3". parseInt
		// throws if the cell is not an integer.
		return Integer.parseInt(Global.instance().upgradeCsv.getDataByKey(level, type.ordinal() + 1));
	}

	public int getNextlevelAtk() {
		// Parses the level, adds one and turns it back into a key, so level "3" reads row "4" in
		// the same column.
		return Integer.parseInt(Global.instance().upgradeCsv.getDataByKey("" + (Integer.parseInt(level) + 1), type.ordinal() + 1));
	}

	public String getUpgradePay() {
		return Global.instance().upgradeCsv.getDataByKey(level, 4);
	}
}
