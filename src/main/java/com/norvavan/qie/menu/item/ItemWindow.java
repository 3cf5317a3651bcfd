/*
 * Tabbed shop with bullet, prop and diamond pages. The constructor builds three ShopCells per item
 * page and one per diamond pack, with kind = page * 3 + index, so kinds 0-5 are items and 6 upward
 * are packs. in() refreshes the cells and asks Global for the activity shop scale, passing this
 * window as listener; the no-argument onFinish then refreshes the cells. buy() spends diamonds on
 * items, and the two-argument onFinish credits paid diamond packs.
 */
package com.norvavan.qie.menu.item;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.data.CsvTable;
import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.dialog.ConfirmListener;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.dialog.TabPanel;
import cn.dorravan.addx2d.util2.AppUtil;
import cn.dorravan.addx2d.util2.TipPopup;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Global;
import com.norvavan.qie.SetActivityShopScaleListener;
import com.norvavan.qie.data.SavedOperation;
import com.norvavan.qie.menu.ItemSlot;
import com.norvavan.qie.menu.PlayerInfoPanel;
import com.norvavan.qie.menu.TitleScene;
import com.norvavan.qie.purchase.Purchase;
import com.norvavan.qie.purchase.Purchase.PayListener;
import com.norvavan.qie.sceneWar.BattleManager;
import com.norvavan.qie.sceneWar.HudItem;
import com.norvavan.qie.sceneWar.WarHud;
import com.norvavan.qie.sceneWar.WarScene;

import java.util.ArrayList;

/**
 * 商店：子弹、道具和钻石三页，右上角是钻石数。<br>
 * 子弹和道具用钻石买：shop_bullet.csv、shop_prop.csv第i+1行第1列是价钱，第2列是数量，数量乘活动的商店倍数；
 * 在战斗中买到的加在战斗界面的按钮上，否则加进存档。钻石通过计费买：shop_diamond.csv第1列是价钱(元)，第2列是钻石数。
 */
public final class ItemWindow extends TabPanel implements SetActivityShopScaleListener, PayListener {
	/** 六种物品(0~2子弹，3~5道具)的名字图和图标 */
	static final String[] titles = { "tex_putongzidan.png", "tex_ranshaodan.png", "tex_huojiandan.png", "tex_hedan.png",
			"tex_bingshuang.png", "tex_hudun.png" };
	/**
	 * Indexed by kind 0-5 here and by ContentPanel with i - 1, so the order must stay three
	 * bullets, then three props.
	 */
	public static final String[] icons = { "icon_putongzidan.png", "icon_ranshaodan.png", "icon_huojiandan_2.png",
			"icon_hedan.png", "icon_bingshuang.png", "icon_hudun.png" };

	public PlayerInfoPanel itemPanel;
	/**
	 * Holds every cell from all tabs, so a refresh reaches hidden pages too.
	 */
	final ArrayList<ShopCell> cells = new ArrayList<ShopCell>();

	public ItemWindow() {
		super(new Node("images/items.png", "images/items.json", "window2.png"), Screen.width * 1.1f, Screen.height);
		setSliced(Screen.height * 0.38f, 0.1f, 0.1f, 0.4f, 0.4f);
		add(new com.norvavan.qie.Button() {
			@Override
			public void onClickUp() {
				out();
			}
		});
		setTitleText(new Node("images/items.png", "images/items.json", "tex_danyaokuochong.png"), 0, height * 0.43f, height * 0.08f);

		String[] names = { "bullet", "prop", "diamond" };
		String[] tabTitles = { "tex_danyaokuochong.png", "tex_daojukuochong.png", "icon_diamond.png" };
		int[] tabTexts = { R.string.kind_bullet, R.string.kind_prop, R.string.kind_diamond };
		// The number of diamond packs is the diamond table's row count with the header excluded.
		int packs = Global.instance().shopDiamondCsv.rows.size() - 1;
		Node tabNode = new Node("images/items.png", "images/items.json", new String[] { "btn_bg_tab1.png", "btn_bg_tab2.png" });
		for (int t = 0; t < names.length; t++) {
			Button tab = new Button(tabNode, 0, -Screen.height * 0.423f, Screen.height * 0.14f);
			// Tabs sit side by side starting at -0.4 screen widths, each offset by one tab width.
			tab.setPosLocal(-Screen.width * 0.4f + t * tab.width, tab.pos.y);
			tab.setText(AppUtil.getStringFromR(tabTexts[t]), Color.white());
			add(tab);
			// Item pages hold exactly three cells; the diamond page holds one cell per pack.
			ShopCell[] tabCells = new ShopCell[t < 2 ? 3 : packs];
			for (int i = 0; i < tabCells.length; i++) {
				// kind = t * 3 + i, so page 1 cell 2 is kind 5 and diamond cell 0 is kind 6.
				tabCells[i] = new ShopCell(t * 3 + i);
				add(tabCells[i]);
				// setContent runs after add and after kind is set, because it positions the cell
				// and reads kind to pick the icon and table.
				tabCells[i].setContent(i);
				cells.add(tabCells[i]);
			}
			setContent(names[t], new Node("images/items.png", "images/items.json", tabTitles[t]), tab, tabCells, 0, true);
		}

		itemPanel = new PlayerInfoPanel(width * 0.38f, height * 0.42f);
		add(itemPanel);
		itemPanel.refresh();
	}

	/** 打开前刷新钻石数和各格子，再按今天的活动设置商店倍数 */
	@Override
	public void in() {
		itemPanel.refresh();
		// Refreshing before the scale request shows current counts at once; the listener's
		// onFinish refreshes them again with the new scale.
		onFinish();
		super.in();
		Global.instance().setActivityShopScale(this);
	}

	/** 商店倍数已设置：刷新每次购买的数量和已有数量 */
	@Override
	public void onFinish() {
		for (ShopCell c : cells) {
			c.refresh();
		}
	}

	@Override
	public void onKeyBack() {
		super.onKeyBack();
		out();
	}

	/** 关上商店；在战斗中(打开时战斗已暂停)关上后继续战斗 */
	@Override
	public void out() {
		// Resumes the battle only when WarScene is the current scene.
		super.out();
		if (inWar()) {
			BattleManager.instance().gameResume();
		}
	}

	/** 计费结果：成功时得到这一档的钻石，否则提示购买失败 */
	@Override
	public void onFinish(int itemIndex, boolean result) {
		// itemIndex is the pack index, kind - 6, so row itemIndex + 1 of shopDiamondCsv is the
		// pack that was paid for; index 0 reads row 1.
		if (result) {
			int diamonds = Integer.parseInt(Global.instance().shopDiamondCsv.getDataByIndex(itemIndex + 1, 2));
			Global.instance().savedOperation.awardDiamonds(diamonds);
			TipPopup.show(0, new Node("images/items.png", "images/items.json", "icon_diamond.png"), Screen.height * 0.15f, "+" + diamonds);
			Global.instance().saveData(true);
			Global.instance().saveData(false);
		} else if (inWar()) {
			// A failed payment grants nothing; the message is shown on whichever scene is current.
			WarScene.instance.messageBox.show(AppUtil.getStringFromR(R.string.payFailed));
		} else {
			TitleScene.instance.messageBox.show(AppUtil.getStringFromR(R.string.payFailed));
		}
	}

	/** 用钻石买第kind种物品，钻石不够时询问是否去钻石页充值 */
	void buy(ShopCell cell) {
		SavedOperation saved = Global.instance().savedOperation;
		// The price is column 1 of row kind % 3 + 1 in the bullet or prop table; kind 4 reads
		// shopPropCsv row 2.
		int price = Integer.parseInt(cell.table().getDataByIndex(cell.kind % 3 + 1, 1));
		if (saved.getDiamondsCount() < price) {
			// Without enough diamonds nothing is spent, and confirming the dialog switches this
			// window to the diamond tab.
			ConfirmListener deposit = new ConfirmListener() {
				@Override
				public void onClick() {
					setTabCurr("diamond");
				}
			};
			(inWar() ? WarScene.instance.getWindowConfirm() : TitleScene.instance.getWindowConfirm())
					.show(AppUtil.getStringFromR(R.string.needToDeposit), deposit);
			return;
		}
		saved.spendDiamonds(price);
		// The amount is read after spending, with the current activity scale applied.
		int count = cell.amount();
		if (inWar()) {
			WarHud hud = WarScene.instance.hud;
			// The HUD items are listed in kind order, so index kind picks the matching button; in
			// battle the purchase goes to that button instead of the save counts.
			HudItem item = new HudItem[] { hud.normalBulletItem, hud.burningBulletItem, hud.fireBulletItem, hud.nukeItem,
					hud.frostItem, hud.shieldItem }[cell.kind];
			item.addCount(count);
			item.refresh();
		} else {
			addToSave(cell.kind, "" + count);
		}
		TipPopup.show(0, new Node("images/items.png", "images/items.json", icons[cell.kind]), Screen.height * 0.15f, "+" + count);
		Global.instance().saveData(true);
		Global.instance().saveData(false);
		// The cell is refreshed last so its owned count reflects the purchase.
		cell.refresh();
	}

	/**
	 * True only while WarScene is the Director's current scene. It decides HUD versus save
	 * delivery, which message box is used, and whether closing resumes the battle.
	 */
	static boolean inWar() {
		return Director.instance.scene == WarScene.instance;
	}

	/** 把count个第kind种物品(0~2子弹，3~5道具)加进存档 */
	public static void addToSave(int kind, String count) {
		// count stays a string and is handed unchanged to the matching add method.
		SavedOperation saved = Global.instance().savedOperation;
		switch (kind) {
		case 0:
			saved.addBullet1Count(count);
			break;
		case 1:
			saved.addBullet2Count(count);
			break;
		case 2:
			saved.addBullet3Count(count);
			break;
		case 3:
			saved.addProp1Count(count);
			break;
		case 4:
			saved.addProp2Count(count);
			break;
		// Kind 5, and any kind outside 0-4, falls through to prop 3.
		default:
			saved.addProp3Count(count);
		}
	}

	/** 商店的一格：0~5是子弹和道具(钻石价钱)，6起是钻石包(人民币价钱) */
	final class ShopCell extends ItemSlot {
		/**
		 * Assigned after the ItemSlot constructor has built the card, so nothing in that
		 * constructor can read it.
		 */
		final int kind;
		Label2 amountLabel;

		ShopCell(int kind) {
			this.kind = kind;
		}

		CsvTable table() {
			return kind < 3 ? Global.instance().shopBulletCsv : Global.instance().shopPropCsv;
		}

		/** 每次购买得到的数量 */
		int amount() {
			if (kind >= 6) {
				// Pack kind k reads row k - 5, so kind 6 is row 1, the same row onFinish credits
				// for pay index 0.
				return Integer.parseInt(Global.instance().shopDiamondCsv.getDataByIndex(kind - 5, 2));
			}
			// Item amounts are scaled: 10 in column 2 with a shop scale of 2 shows and grants 20.
			return Integer.parseInt(table().getDataByIndex(kind % 3 + 1, 2)) * Global.instance().getActivityShopScale();
		}

		@Override
		public void setContent(int i) {
			super.setContent(i);
			String icon = kind < 6 ? icons[kind] : "icon_diamond.png";
			iconPatch = new NinePatch(new Node("images/items.png", "images/items.json", icon), 0, height * 0.15f, height * 0.3f);
			add(iconPatch);
			amountLabel = new Label2("", 0, -height * 0.05f, height * 0.06f, Color.white());
			add(amountLabel);
			// Shop cells hide the divider that the base card draws.
			divider.setVisible(false);
			if (kind < 6) {
				// The title image is placed at y = size and sized by the base card's iconSize.
				bgPatch = new NinePatch(new Node("images/items.png", "images/items.json", titles[kind]), 0, size, iconSize);
				add(bgPatch);
				label = new Label2("", 0, -height * 0.14f, height * 0.05f, textColor, new Anchor(0.5f, 0.5f));
				add(label);
				// The diamond price sits just right of the base card's diamond icon and borrows
				// its y and size.
				payLabel = new Label2(table().getDataByIndex(kind % 3 + 1, 1), width * 0.03f, diamondIcon.pos.y, diamondIcon.size, Color.yellow());
			} else {
				// 钻石包四个一排
				setPosLocal((i - 1.5f) * width, pos.y);
				// Packs replace the base x: i = 0 to 3 gives -1.5, -0.5, 0.5 and 1.5 card widths
				// at the base y, and the diamond icon is hidden because the price is shown in
				// yuan.
				diamondIcon.setVisible(false);
				payLabel = new Label2(Global.instance().shopDiamondCsv.getDataByIndex(kind - 5, 1) + AppUtil.getStringFromR(R.string.yuan), 0,
						diamondIcon.pos.y, diamondIcon.size, Color.yellow());
			}
			add(payLabel);
			actionButton.setText(AppUtil.getStringFromR(R.string.buy), buttonTextSize);
		}

		/** 数量和已有数量(战斗中已有数量显示在战斗界面上) */
		void refresh() {
			amountLabel.setText("X" + amount());
			// label exists only for item cells, so diamond packs show just the amount.
			if (label != null) {
				SavedOperation s = Global.instance().savedOperation;
				// Saved counts are listed in kind order and shown as the stored strings.
				String[] counts = { s.bullet1Count, s.bullet2Count, s.bullet3Count, s.prop1Count, s.prop2Count, s.prop3Count };
				label.setText(AppUtil.getStringFromR(R.string.currCount) + counts[kind]);
				label.setVisible(!inWar());
			}
		}

		@Override
		public void onButtonClick() {
			if (kind >= 6) {
				// Packs go to Purchase.pay with index kind - 6 and this window as listener; item
				// cells are bought with diamonds.
				Purchase.pay(kind - 6, ItemWindow.this);
			} else {
				buy(this);
			}
		}
	}
}
