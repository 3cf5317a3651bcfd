/*
 * Bag popup with seven buttons, one per BagItemType from Gift to Prop3, each labelled with its
 * saved count. refresh() reads the counts from SavedOperation, and use(i) spends one bag. The gift
 * opens ContentWindow with a fresh ContentView. Any other bag adds the amount from drops.csv row 1
 * through ItemWindow.addToSave, refreshes this panel and the package button, and saves.
 */
package com.norvavan.qie.menu.content;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.dialog.ClickListener;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.dialog.Popup;
import cn.dorravan.addx2d.util2.TipPopup;

import com.norvavan.qie.Global;
import com.norvavan.qie.data.SavedOperation;
import com.norvavan.qie.menu.TitleScene;
import com.norvavan.qie.menu.bag.BagItem;
import com.norvavan.qie.menu.bag.BagItemType;
import com.norvavan.qie.menu.item.ItemWindow;

/**
 * 背包：礼包、子弹包和道具包，使用后得到里面的东西。礼包打开礼包窗口；子弹包和道具包各给出一次掉落的数量
 * (drops.csv第1行：第1~3列子弹，第6~8列道具)。
 */
public final class ContentPanel extends Popup {
	static final BagItemType[] types = { BagItemType.Gift, BagItemType.Bullet1, BagItemType.Bullet2, BagItemType.Bullet3,
			BagItemType.Prop1, BagItemType.Prop2, BagItemType.Prop3 };
	/**
	 * Indexed in parallel with types; entry 0 is never read, because the gift returns early in
	 * use() before the drop lookup.
	 */
	static final int[] dropColumns = { 0, 1, 2, 3, 6, 7, 8 };
	final Button[] items = new Button[types.length];
	final Label[] counts = new Label[types.length];

	public ContentPanel() {
		super(new Node("images/items.png", "images/items.json", "window.png"), Screen.width * 0.7f, Screen.height * 0.8f);
		setSliced(Screen.height * 0.4f, 0.3f, 0.3f, 0.3f, 0.3f);
		add(new NinePatch(new Node("images/items.png", "images/items.json", "icon_bag.png"), 0, height * 0.38f, height * 0.14f));
		add(new com.norvavan.qie.Button(width * 0.44f, height * 0.4f, height * 0.14f) {
			@Override
			public void onClickUp() {
				out();
			}
		});
		for (int i = 0; i < types.length; i++) {
			final int index = i;
			// Icons for bags 1-6 reuse ItemWindow.icons, whose order (three bullets, then three
			// props) matches types after Gift.
			String icon = i == 0 ? "icon_bag_gift.png" : ItemWindow.icons[i - 1];
			// 礼包在第一排中间，子弹和道具各一排
			float x = i == 0 ? 0 : ((i - 1) % 3 - 1) * width * 0.25f;
			float y = i == 0 ? height * 0.17f : i < 4 ? -height * 0.05f : -height * 0.27f;
			items[i] = new Button(new Node("images/items.png", "images/items.json", icon), x, y, height * 0.15f);
			items[i].setClickUpListener(new ClickListener() {
				@Override
				public void onClick() {
					use(index);
				}
			});
			add(items[i]);
			counts[i] = new Label("fonts/font.png", items[i].height * 0.7f, -items[i].height * 0.3f, items[i].height * 0.4f);
			items[i].add(counts[i]);
		}
	}

	int count(int i) {
		SavedOperation saved = Global.instance().savedOperation;
		// Maps the panel index to a save field: 0 is the gift count, 1-3 are bagBulletsCounts[0-2]
		// and 4-6 are bagPropsCounts[0-2]. A non-numeric entry throws NumberFormatException.
		String c = i == 0 ? saved.bagGiftsCount : i < 4 ? saved.bagBulletsCounts[i - 1] : saved.bagPropsCounts[i - 4];
		return Integer.parseInt(c);
	}

	/** 按存档刷新各种包的数量，没有的包变暗 */
	public void refresh() {
		for (int i = 0; i < types.length; i++) {
			counts[i].setText("X" + count(i));
			items[i].setAlpha(count(i) > 0 ? 1 : 0.4f);
		}
	}

	/** 使用第i种包 */
	void use(int i) {
		// An empty bag does nothing, so dimmed buttons stay inert.
		if (count(i) <= 0) {
			return;
		}
		TitleScene title = TitleScene.instance;
		if (i == 0) {
			// The bag panel closes before the gift window opens; the gift count is lowered later
			// by ContentView.claim, not here.
			out();
			title.contentWindow.setContent(new ContentView());
			title.setUILayerTop(title.contentWindow);
			title.contentWindow.in();
			return;
		}
		SavedOperation saved = Global.instance().savedOperation;
		saved.reduceBag(new BagItem(types[i]));
		// For example, i = 5 (Prop2) reads column 7 and calls addToSave(4, n), which lands in
		// addProp2Count.
		String n = Global.instance().dropsCsv.getDataByIndex(1, dropColumns[i]);
		ItemWindow.addToSave(i - 1, n);
		TipPopup.show(0, new Node("images/items.png", "images/items.json", ItemWindow.icons[i - 1]), Screen.height * 0.15f, "+" + n);
		refresh();
		title.packagePanel.refresh();
		// Stops the package button's scale animation once every bag is used up.
		if (saved.getAllBagsCount() == 0) {
			title.packagePanel.stopScaleAnim();
		}
		Global.instance().saveData(true);
		Global.instance().saveData(false);
	}

	@Override
	public void onKeyBack() {
		super.onKeyBack();
		out();
	}
}
