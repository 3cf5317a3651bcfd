/*
 * A shop slot for one saved weapon that shows its level, its attack and its upgrade price in
 * diamonds. setContent builds the widgets once and reuses them on later calls. refresh rewrites
 * the texts from the current weapon. Pressing the button looks up the price for the current level.
 * If enough diamonds are saved, it spends them, shows the upgrade popup, raises the matching saved
 * weapon's level by one, saves, and refreshes the slot. Otherwise a confirm dialog offers to open
 * the diamond tab. At level "10" the button is disabled and the price is hidden.
 */
package com.norvavan.qie.ui.shop;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.util2.AppUtil;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Global;
import com.norvavan.qie.weapon.Weapon;
import com.norvavan.qie.weapon.WeaponType;
import com.norvavan.qie.menu.ItemSlot;
import com.norvavan.qie.menu.TitleScene;

public final class WeaponCell extends ItemSlot {
	Weapon weapon;
	
	@Override
	public final void onButtonClick() {
		
		// The price comes from column 4 of the upgrade table row keyed by the current level.
		// parseInt throws if that cell is not a number.
		int upgradePay = Integer.parseInt(Global.instance().upgradeCsv.getDataByKey(
				weapon.level, 4));
		
		// 检测钻石数
		if (Global.instance().savedOperation.getDiamondsCount() >= upgradePay) {
			Global.instance().savedOperation.spendDiamonds(upgradePay);
			
			// The popup is created and added to the scene on the first upgrade only, then reused
			// after that.
			if (TitleScene.instance.upgradeEffectWindow == null) {
				TitleScene.instance.upgradeEffectWindow = new UpgradeEffect();
				TitleScene.instance.addUI(TitleScene.instance.upgradeEffectWindow);
			}
			
			// setContent runs before the level increment below, so the popup's level + 1 matches
			// the new level.
			TitleScene.instance.upgradeEffectWindow.setContent(weapon);
			TitleScene.instance.upgradeEffectWindow.scaleIn();
			
			// 升级
			for (int i = 0, iz = Global.instance().savedOperation
					.getWeapons().size(); i < iz; i++) {
				Weapon savedWeapon = Global.instance().savedOperation
						.getWeapons().get(i);
				
				// Saved weapons are matched by class simple name, and only the first match is
				// raised. That saved object then becomes this cell's weapon, so later refreshes
				// read the updated level.
				if (savedWeapon.getClass().getSimpleName()
						.equals(weapon.getClass().getSimpleName())) {
					savedWeapon.level = ""
							+ (Integer.parseInt(savedWeapon.level) + 1);
					weapon = savedWeapon;
					break;
				}
			}
			Global.instance().saveData(true);
			Global.instance().saveData(false);
			
			// Redraws the level, attack and price for the new level, and locks the button if level
			// 10 was just reached.
			refresh();
			return;
		}
		
		TitleScene.instance.getWindowConfirm().show(
				AppUtil.getStringFromR(R.string.needToDeposit),
				new DiamondTabListener(WeaponCell.this));
	}
	
	/**
	 * This needs setContent to have run with a non-null weapon, because label, atkLabel and
	 * payLabel are built there.
	 */
	public final void refresh() {
		String level = weapon.level;
		
		label.setText(AppUtil.getStringFromR(R.string.weaponLevel) + level);
		atkLabel.setText(AppUtil.getStringFromR(R.string.weaponAtk) + weapon.getAtkForUI());
		payLabel.setText(weapon.getUpgradePay());
		
		showMaxLevel(level);
	}
	
	public final void setContent(int index, Weapon weapon) {
		super.setContent(index);
		
		Node bgIcon = null;
		
		// 判断到底是哪一种武器 显示不同的标签
		if (index == 0) {
			// 机关枪
			bgIcon = new Node("images/items.png", "images/items.json", "tex_jiguanqiang.png");
		} else if (index == 1) {
			// 火枪
			bgIcon = new Node("images/items.png", "images/items.json", "tex_huoqiang.png");
		} else if (index == 2) {
			// 火箭发射器
			bgIcon = new Node("images/items.png", "images/items.json", "tex_huojianfasheqi.png");
		}
		
		// 背景
		if (bgPatch == null) {
			bgPatch = new NinePatch(bgIcon, 0, size, iconSize);
			this.add(bgPatch);
		} else {
			bgPatch.setJsonData(bgIcon);
		}
		
		// 武器图标
		this.weapon = weapon;
		// With a null weapon, only the background is set and the method stops here.
		if (weapon == null) {
			return;
		}
		
		if (iconPatch == null) {
			// Size and tilt are fixed when the icon is first built: 25% of the slot height and
			// tilted -15 degrees, or 35% and upright for a rocket. Later calls only swap the
			// texture.
			float iconHeight = height * 0.25f;
			
			// 火箭 调整大小
			if (weapon.type == WeaponType.Rocket) {
				iconHeight = height * 0.35f;
			}
			
			iconPatch = new NinePatch(weapon.icon, 0, height * 0.15f, iconHeight);
			if (weapon.type != WeaponType.Rocket) {
				iconPatch.setAngle(-15);
			}
			this.add(iconPatch);
		} else {
			iconPatch.setJsonData(weapon.icon);
		}
		
		// 当前等级
		String level = weapon.level;
		if (label == null) {
			label = new Label2(AppUtil.getStringFromR(R.string.weaponLevel) + level, -width * 0.16f,
					-height * 0.1f, height * 0.05f, textColor, new Anchor(0, 0.5f));
			this.add(label);
		} else {
			label.setText(AppUtil.getStringFromR(R.string.weaponLevel) + level);
		}
		
		// 攻击力
		if (this.atkLabel == null) {
			// Left-aligned at the level label's x, one label height below it.
			this.atkLabel = new Label2(AppUtil.getStringFromR(R.string.weaponAtk) + weapon.getAtkForUI(),
					label.pos.x, label.pos.y - label.height
							* 1.00f, label.size, textColor, new Anchor(0, 0.5f));
			this.add(this.atkLabel);
		} else {
			atkLabel.setText(AppUtil.getStringFromR(R.string.weaponAtk) + weapon.getAtkForUI());
		}
		
		// The diamond icon and the divider move to a row near the bottom, and the price is placed
		// on the same row.
		diamondIcon.setPosLocal(diamondIcon.pos.x, -height * 0.23f);
		divider.setPosLocal(divider.pos.x, diamondIcon.pos.y);
		
		// 升级花费
		if (payLabel == null) {
			payLabel = new Label2(weapon.getUpgradePay(), width * 0.03f, diamondIcon.pos.y,
					diamondIcon.size, Color.yellow());
			this.add(payLabel);
		} else {
			payLabel.setText(weapon.getUpgradePay());
		}
		
		actionButton.setText(AppUtil.getStringFromR(R.string.upgrade), buttonTextSize);
		
		// 满级处理
		showMaxLevel(level);
	}
	
	private void showMaxLevel(String level) {
		// The level is compared as text, so only exactly "10" counts as the top level.
		if (level.equals("10")) {
			// max
			actionButton.setText(AppUtil.getStringFromR(R.string.yidaodingji), actionButton.height * 0.35f, Color.red());
			actionButton.setEnable(false);
			payLabel.setVisible(false);
		}
	}
}
