/*
 * A shop slot for one of three props, picked by slot index 0 to 2, built the same way as the
 * bullet slot. setContent creates the background, icon and count label on its first call and only
 * swaps textures and text after that. refresh rewrites just the count from saved data. Parts used
 * only by weapon slots stay hidden. Pressing the action button opens the shop and switches it
 * straight to the prop tab.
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

public final class PropCell extends ItemSlot {
	@Override
	public final void onButtonClick() {
		TitleScene.instance.shopButton.onClickUp();
		TitleScene.instance.itemWindow.setTabCurr("prop");
	}
	
	/**
	 * This needs setContent to have run first, because label is only created there. An index
	 * outside 0 to 2 leaves the count empty.
	 */
	public final void refresh() {
		String  count = "";
		
		// 道具
		if (slotIndex == 0) {
			count = Global.instance().savedOperation.getProp1Count();
		} else if (slotIndex == 1) {
			count = Global.instance().savedOperation.getProp2Count();
		} else if (slotIndex == 2) {
			count = Global.instance().savedOperation.getProp3Count();
		}
		
		label.setText(AppUtil.getStringFromR(R.string.currCount) + count);
	}
	
	@Override
	public final void setContent(int index) {
		super.setContent(index);
		
		// Stored so that refresh reads the matching saved counter.
		slotIndex = index;
		Node bgIcon = null, icon = null;
		String count = "";
		
		// 判断道具类型
		if (slotIndex == 0) {
			// 核弹
			bgIcon = new Node("images/items.png", "images/items.json", "tex_hedan.png");
			icon = new Node("images/items.png", "images/items.json", "icon_hedan.png");
			count = Global.instance().savedOperation.getProp1Count();
		} else if (slotIndex == 1) {
			// 冰霜
			bgIcon = new Node("images/items.png", "images/items.json", "tex_bingshuang.png");
			icon = new Node("images/items.png", "images/items.json", "icon_bingshuang.png");
			count = Global.instance().savedOperation.getProp2Count();
		} else if (slotIndex == 2) {
			// 护盾
			bgIcon = new Node("images/items.png", "images/items.json", "tex_hudun.png");
			icon = new Node("images/items.png", "images/items.json", "icon_hudun.png");
			count = Global.instance().savedOperation.getProp3Count();
		}
		
		// 背景
		if (bgPatch == null) {
			// The patch is built and added only once. Later calls change only its texture, so
			// repeated setContent calls don't stack children.
			bgPatch = new NinePatch(bgIcon, 0, size, iconSize);
			this.add(bgPatch);
		} else {
			bgPatch.setJsonData(bgIcon);
		}
		
		// 图标
		if (iconPatch == null) {
			// The icon size is set when the patch is first built; later calls keep that height with
			// the new texture.
			iconPatch = new NinePatch(icon, 0, height * 0.15f, height * 0.35f);
			this.add(iconPatch);
		} else {
			iconPatch.setJsonData(icon, height * 0.35f);
		}
		
		// 已有道具张数
		if (label == null) {
			label = new Label2(AppUtil.getStringFromR(R.string.currCount) + count, 0,
					-height * 0.14f, height * 0.06f,
					textColor, new Anchor(0.5f, 0.5f));
			this.add(label);
		} else {
			label.setText(AppUtil.getStringFromR(R.string.currCount) + count);
		}
		
		
		// Hide everything that only weapon slots use: the attack text, diamond icon, divider and
		// price.
		if (atkLabel != null) {
			atkLabel.setVisible(false);
		}
		
		diamondIcon.setVisible(false);
		divider.setVisible(false);
		
		// 花费
		if (payLabel != null) {
			payLabel.setVisible(false);
		}
		
		// The button is labelled with the add string. Pressing it goes to onButtonClick.
		actionButton.setText(AppUtil.getStringFromR(R.string.add), buttonTextSize);
	}
}
