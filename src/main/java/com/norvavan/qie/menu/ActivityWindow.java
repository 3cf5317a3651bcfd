/*
 * Builds the activity list popup and also creates the shared RewardDialog on TitleScene. The
 * constructor reads activityCsv and adds one entry button and one gift icon for each enabled row.
 * Each button gets the row's ActivityInfo through its listener. in() then keeps the reward dialog
 * layered above this window.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.data.CsvTable;
import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.dialog.Popup;

import com.norvavan.qie.Global;

/**
 * 活动窗口：列出activity.csv里开启的活动(第1列为"1")，正在进行的用橙色底，未开始的用灰色底；
 * 点一项(或它的礼包图标)打开它的奖励窗口。
 */
public final class ActivityWindow extends Popup {
	public ActivityWindow() {
		super(new Node("images/items.png", "images/items.json", "window.png"), Screen.width * 0.7f, Screen.height * 0.8f);
		setSliced(Screen.height * 0.4f, 0.3f, 0.3f, 0.5f, 0.3f);
		// The reward dialog is created, registered with the title scene and hidden right away, so
		// it exists before any listener below can run; building another ActivityWindow reassigns
		// the field.
		TitleScene.instance.rewardDialog = new RewardDialog();
		TitleScene.instance.addUI(TitleScene.instance.rewardDialog);
		TitleScene.instance.rewardDialog.out();
		add(new com.norvavan.qie.Button(width * 0.44f, height * 0.4f, height * 0.14f) {
			@Override
			public void onClickUp() {
				out();
			}
		});
		CsvTable csv = Global.instance().activityCsv;
		float y = height * 0.28f;
		// Row 0 is skipped as the header, and only rows whose column 1 is exactly "1" get an
		// entry.
		for (int i = 1; i < csv.rows.size(); i++) {
			if (!csv.getDataByIndex(i, 1).equals("1")) {
				continue;
			}
			ActivityInfo info = new ActivityInfo(csv.getValuesByIndex(i));
			// Tab1 is used only for rows that are NotYetDue and whose condition is not InputId;
			// every other row uses tab2.
			String bg = info.state == ActivityState.NotYetDue && info.condition != ActivityCondition.InputId ? "btn_bg_tab1.png" : "btn_bg_tab2.png";
			Button entry = new Button(new Node("images/items.png", "images/items.json", bg), width * 0.06f, y, width * 0.7f, height * 0.16f);
			entry.setText(csv.getDataByIndex(i, 2));
			entry.setClickUpListener(new PanelOpenListener(info));
			add(entry);
			Button icon = new Button(new Node("images/items.png", "images/items.json", "icon_bag_gift.png"), -width * 0.37f, y, height * 0.16f);
			icon.setClickUpListener(new PanelOpenListenerAlt(info));
			add(icon);
			// Rows step down by 0.2 of the window height, so entries sit at 0.28h, 0.08h, -0.12h
			// and so on.
			y -= height * 0.2f;
		}
	}

	/** 奖励窗口总在本窗口之上 */
	@Override
	public void in() {
		super.in();
		TitleScene.instance.setUILayerTop(TitleScene.instance.rewardDialog);
	}

	@Override
	public void onKeyBack() {
		out();
	}
}
