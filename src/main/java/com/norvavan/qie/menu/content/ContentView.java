/*
 * Gift contents view. The constructor reads amounts from giftCsv rows 1-7, column 1, keeps them in
 * counts, and shows an icon with "X<n>" for each non-zero amount. claim() spends one gift, grants
 * all seven amounts and shows staggered tips. It then refreshes the package button, saves and
 * closes the owning ContentWindow.
 */
package com.norvavan.qie.menu.content;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.dialog.ClickListener;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.util2.AppUtil;
import cn.dorravan.addx2d.util2.TipPopup;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Global;
import com.norvavan.qie.data.SavedOperation;
import com.norvavan.qie.menu.TitleScene;
import com.norvavan.qie.menu.bag.BagItem;
import com.norvavan.qie.menu.bag.BagItemType;

/**
 * 礼包的内容：gift.csv第1~7行的三种子弹、三种道具和钻石，点"领取"得到它们，礼包数减一。
 */
public final class ContentView extends NinePatch {
	static final String[] icons = { "icon_putongzidan.png", "icon_ranshaodan.png", "icon_huojiandan_2.png", "icon_hedan.png",
			"icon_bingshuang.png", "icon_hudun.png", "icon_diamond.png" };
	/**
	 * Back-reference set by ContentWindow.setContent; claim() calls through it, so a view must be
	 * installed in a window before its button is pressed.
	 */
	ContentWindow window;
	/**
	 * Amounts are captured at construction; index 6 is the diamond count.
	 */
	final String[] counts = new String[icons.length];

	public ContentView() {
		super("", 0, 0, Screen.width * 0.55f, Screen.height * 0.55f);
		float x = -width * 0.42f;
		for (int i = 0; i < icons.length; i++) {
			counts[i] = Global.instance().giftCsv.getDataByIndex(i + 1, 1);
			// Zero entries stay in counts but get no icon, so the remaining icons pack to the
			// right from -0.42w in 0.14w steps.
			if (counts[i].equals("0")) {
				continue;
			}
			NinePatch icon = new NinePatch(new Node("images/items.png", "images/items.json", icons[i]), x, height * 0.1f, height * 0.16f);
			add(icon);
			Label count = new Label("fonts/font.png", 0, -height * 0.16f, height * 0.08f, Anchor.half());
			count.setText("X" + counts[i]);
			icon.add(count);
			x += width * 0.14f;
		}
		Button claim = new Button(new Node("images/items.png", "images/items.json", "btn_bg_blue.png"), 0, -height * 0.3f, height * 0.45f, height * 0.18f);
		claim.setText(AppUtil.getStringFromR(R.string.lingqu), Color.white());
		add(claim);
		claim.setClickUpListener(new ClickListener() {
			@Override
			public void onClick() {
				claim();
			}
		});
	}

	/** 领取礼包里的东西并存档，然后关闭窗口 */
	void claim() {
		SavedOperation saved = Global.instance().savedOperation;
		saved.reduceBag(new BagItem(BagItemType.Gift));
		saved.addBullet1Count(counts[0]);
		saved.addBullet2Count(counts[1]);
		saved.addBullet3Count(counts[2]);
		saved.addProp1Count(counts[3]);
		saved.addProp2Count(counts[4]);
		saved.addProp3Count(counts[5]);
		// Only diamonds are parsed. A non-numeric cell throws here, after the gift has been
		// removed and the bullets and props have been added.
		saved.awardDiamonds(Integer.parseInt(counts[6]));
		float delay = 0;
		for (int i = 0; i < icons.length; i++) {
			if (!counts[i].equals("0")) {
				TipPopup.show(delay, new Node("images/items.png", "images/items.json", icons[i]), Screen.height * 0.15f, "+" + counts[i]);
				delay += 0.8f;
			}
		}
		TitleScene.instance.packagePanel.refresh();
		if (saved.getAllBagsCount() == 0) {
			TitleScene.instance.packagePanel.stopScaleAnim();
		}
		Global.instance().saveData(true);
		// Closing goes on to the sign-in window through ContentWindow.close.
		window.close();
	}
}
