/*
 * A shop slot that shows one of three bullet kinds, picked by slot index 0 to 2. On its first
 * call, setContent builds the background, icon and count label and adds them as children. Later
 * calls reuse those widgets and only swap textures and text. refresh rewrites just the count from
 * saved data, so it needs setContent to have created the label first. Parts that belong to weapon
 * slots are hidden. Pressing the action button opens the shop through the title scene's shop
 * button.
 */
package com.norvavan.qie.ui.shop;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.util2.AppUtil;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Global;
import com.norvavan.qie.menu.ItemSlot;
import com.norvavan.qie.menu.TitleScene;

public final class BulletCell extends ItemSlot {
	@Override
	public final void onButtonClick() {
		TitleScene.instance.shopButton.onClickUp();
	}
	
	/**
	 * Reads the saved counter that matches the stored slotIndex. An index outside 0 to 2 leaves
	 * count empty, so the label shows only the prefix text.
	 */
	public final void refresh() {
		String count = "";
		
		// 判断到底是哪一种子弹
		if (slotIndex == 0) {
			count = Global.instance().savedOperation.getBullet1Count();
		} else if (slotIndex == 1) {
			count = Global.instance().savedOperation.getBullet2Count();
		} else if (slotIndex == 2) {
			count = Global.instance().savedOperation.getBullet3Count();
		}
		
		label.setText(AppUtil.getStringFromR(R.string.currCount) + count);
	}
	
	@Override
	public final void setContent(int index) {
		super.setContent(index);
		
		// The index is kept so that later refresh calls read the same saved counter.
		slotIndex = index;
		Node bgIcon = null, bullet = null;
		String count = "";
		
		// 判断到底是哪一种子弹
		if (slotIndex == 0) {
			// 普通子弹
			bgIcon = new Node("images/items.png", "images/items.json", "tex_putongzidan.png");
			bullet = new Node("images/items.png", "images/items.json", "icon_putongzidan.png");
			count = Global.instance().savedOperation.getBullet1Count();
		} else if (slotIndex == 1) {
			// 燃烧弹
			bgIcon = new Node("images/items.png", "images/items.json", "tex_ranshaodan.png");
			bullet = new Node("images/items.png", "images/items.json", "icon_ranshaodan.png");
			count = Global.instance().savedOperation.getBullet2Count();
		} else if (slotIndex == 2) {
			// 火箭弹
			bgIcon = new Node("images/items.png", "images/items.json", "tex_huojiandan.png");
			bullet = new Node("images/items.png", "images/items.json", "icon_huojiandan_2.png");
			count = Global.instance().savedOperation.getBullet3Count();
		}
		
		// 背景
		if (bgPatch == null) {
			// The patch is created and added once. Later setContent calls only swap its texture,
			// so children don't pile up.
			bgPatch = new NinePatch(bgIcon, 0, size, iconSize);
			this.add(bgPatch);
		} else {
			bgPatch.setJsonData(bgIcon);
		}
		
		// 子弹图标
		if (iconPatch == null) {
			// The icon height is fixed at 35% of the slot height. The reuse branch passes the same
			// height with the new texture.
			iconPatch = new NinePatch(bullet, 0, height * 0.15f, height * 0.35f);
			this.add(iconPatch);
		} else {
			iconPatch.setJsonData(bullet, height * 0.35f);
		}
		
		// 已有道具张数
		if (label == null) {
			label = new Label2(AppUtil.getStringFromR(R.string.currCount) + count, 0,
					-height * 0.14f, height * 0.06f, textColor, new Anchor(0.5f, 0.5f));
			this.add(label);
		} else {
			label.setText(AppUtil.getStringFromR(R.string.currCount) + count);
		}
		
		
		// The attack label, divider lines and price belong to weapon slots and are hidden here.
		// The diamond icon and divider have no null check, unlike the others.
		if (atkLabel != null) {
			atkLabel.setVisible(false);
		}
		
		diamondIcon.setVisible(false);
		divider.setVisible(false);
		
		// 购买花费
		if (payLabel != null) {
			payLabel.setVisible(false);
		}
		
		// The button gets the add label here. Pressing it goes to onButtonClick.
		actionButton.setText(AppUtil.getStringFromR(R.string.add), buttonTextSize);
	}
}
