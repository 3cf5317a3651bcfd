/*
 * Daily sign-in popup driven by signCsv, with one row per day after the header. The constructor
 * fixes today's row from how many sign-in keys are saved, draws every day's rewards with today
 * highlighted, and wires the claim button to onClick. onClick grants that row, records
 * Global.signKey, saves, and hands over to the activity window.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.data.CsvTable;
import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.dialog.ClickListener;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.dialog.Popup;
import cn.dorravan.addx2d.util2.AppUtil;
import cn.dorravan.addx2d.util2.TipPopup;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Global;
import com.norvavan.qie.data.SavedOperation;

/**
 * 每日签到窗口：一行一天列出sign.csv(钻石、三种子弹、三种道具)，已签过几天今天就是下一天(满一轮从第1天重来)。
 * 点"领取"得到今天的奖励，记下今天并存档，然后关窗打开活动。返回键关不掉它。
 */
public final class SignInWindow extends Popup implements ClickListener {
	/**
	 * The icon order matches sign.csv columns 1 to 7 and the reward calls in onClick: diamonds,
	 * three bullets, three props.
	 */
	static final String[] icons = { "icon_diamond.png", "icon_putongzidan.png", "icon_ranshaodan.png", "icon_huojiandan_2.png",
			"icon_hedan.png", "icon_bingshuang.png", "icon_hudun.png" };
	/** 今天是sign.csv的第几行 */
	final int today;

	public SignInWindow() {
		super(new Node("images/items.png", "images/items.json", "window.png"), Screen.width * 0.7f, Screen.height * 0.8f);
		setSliced(Screen.height * 0.4f, 0.3f, 0.3f, 0.5f, 0.3f);
		CsvTable sign = Global.instance().signCsv;
		int days = sign.rows.size() - 1;
		// Days cycle through the table: with 7 days and 9 saved keys, 9 % 7 + 1 = 3, so day 3 is
		// today. A table with only the header gives days 0, and the modulo throws
		// ArithmeticException.
		today = Global.instance().savedOperation.hasSignInDays.size() % days + 1;
		add(new Label2(AppUtil.getStringFromR(R.string.signIn), 0, height * 0.42f, height * 0.07f, Color.yellow()));
		// The rows share 0.68 of the height, starting at 0.32h; with 7 days each row is about
		// 0.097h tall and day 7 sits near -0.26h.
		float rowHeight = height * 0.68f / days;
		for (int d = 1; d <= days; d++) {
			float y = height * 0.32f - (d - 1) * rowHeight;
			// Today is yellow, earlier days are white dimmed to 0.4 alpha, and later days are
			// plain white.
			Label2 day = new Label2(AppUtil.getStringFromR(R.string.signDay).replace("[n]", "" + d), -width * 0.42f, y, rowHeight * 0.5f,
					d == today ? Color.yellow() : new Color(1, 1, 1, d < today ? 0.4f : 1), new Anchor(0, 0.5f));
			add(day);
			float x = -width * 0.2f;
			for (int i = 0; i < icons.length; i++) {
				String n = sign.getDataByIndex(d, i + 1);
				// Zero amounts get no icon and no slot, so the remaining icons close up from left
				// to right in steps of 0.095 widths.
				if (!n.equals("0")) {
					NinePatch icon = new NinePatch(new Node("images/items.png", "images/items.json", icons[i]), x, y, rowHeight * 0.8f);
					add(icon);
					Label count = new Label("fonts/font.png", icon.width * 0.5f, 0, rowHeight * 0.45f, new Anchor(0, 0.5f));
					count.setText("X" + n);
					icon.add(count);
					x += width * 0.095f;
				}
			}
		}
		Button claim = new Button(new Node("images/items.png", "images/items.json", "btn_bg_blue.png"), 0, -height * 0.41f, height * 0.4f, height * 0.13f);
		claim.setText(AppUtil.getStringFromR(R.string.lingqu));
		claim.setClickUpListener(this);
		add(claim);
	}

	/** 领取今天的奖励 */
	@Override
	public void onClick() {
		SavedOperation saved = Global.instance().savedOperation;
		String[] s = Global.instance().signCsv.getValuesByIndex(today);
		// Only the diamond column is parsed here; the other columns are passed on as strings. A
		// non-numeric diamond cell therefore throws NumberFormatException before anything is
		// granted.
		saved.awardDiamonds(Integer.parseInt(s[1]));
		saved.addBullet1Count(s[2]);
		saved.addBullet2Count(s[3]);
		saved.addBullet3Count(s[4]);
		saved.addProp1Count(s[5]);
		saved.addProp2Count(s[6]);
		saved.addProp3Count(s[7]);
		// Reward tips are staggered 0.8 s apart in icon order, and zero entries are skipped.
		float delay = 0;
		for (int i = 0; i < icons.length; i++) {
			if (!s[i + 1].equals("0")) {
				TipPopup.show(delay, new Node("images/items.png", "images/items.json", icons[i]), Screen.height * 0.15f, "+" + s[i + 1]);
				delay += 0.8f;
			}
		}
		// Recording the key grows hasSignInDays, which moves today to the next row the next time
		// this window is built.
		saved.hasSignInDays.add(Global.signKey);
		Global.instance().saveData(true);
		Global.instance().saveData(false);
		// The window closes before the activity window opens, so the activity window is not left
		// underneath this one.
		out();
		TitleScene.instance.windowActivityIn();
	}
}
