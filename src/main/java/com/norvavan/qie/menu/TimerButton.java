/*
 * Countdown button for timed gift bags. When TimerManager is not running it shows the remaining
 * time in timeText; when running it shows the pulsing claim icon instead. setTimerListen matches
 * those visuals to the manager and installs a TimerButtonListener that updates the text each tick.
 * The manager holds one listener, so whichever button called it last gets the ticks. A click in
 * the claim state reads six reward counts from the current timerCsv row and grants the non-zero
 * ones, to the saved data on the title scene or to the HUD items in a war. It pops a tip for each
 * grant and then moves the manager to its next timer.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.util2.AppUtil;
import cn.dorravan.addx2d.util2.TipPopup;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Global;
import com.norvavan.qie.TimerManager;
import com.norvavan.qie.sceneWar.WarScene;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class TimerButton extends Button {
	NinePatch claimIcon;
	/**
	 * This is a field initializer, which Java runs after the Button constructor, so width and size
	 * already hold the button's values here.
	 */
	Label timeText = new Label("fonts/font.png", width * 0.17f, -size * 0.23f, size * 0.35f);
	/**
	 * Set in the constructor to HH:mm:ss in a zero-offset zone, so a millisecond count formatted
	 * as a date prints as a duration. For example, 3725 s becomes 3,725,000 ms and prints as
	 * 01:02:05; a day or more wraps around.
	 */
	SimpleDateFormat timeFormat;

	@Override
	public void onClickUp() {
		// Stagger value passed to TipPopup.show. The first popup shown gets 0 and each further one
		// 0.8 more; if only the burning and bomb counts are non-zero, they get 0 and 0.8.
		float offset = 0f;
		if (TimerManager.instance().running) {
			if (Director.instance.scene == TitleScene.instance) { //领取礼包
				// Columns 2 to 7 of the row chosen by getTimerNum hold the six reward counts as
				// strings. They are read before startNextTimerNum, which ends the claim.
				String normalBullet = Global.instance().timerCsv.getDataByIndex(TimerManager.instance().getTimerNum(), 2);
				String burningBullet = Global.instance().timerCsv.getDataByIndex(TimerManager.instance().getTimerNum(), 3);
				String fireBullet = Global.instance().timerCsv.getDataByIndex(TimerManager.instance().getTimerNum(), 4);
				String bombProp = Global.instance().timerCsv.getDataByIndex(TimerManager.instance().getTimerNum(), 5);
				String iceProp = Global.instance().timerCsv.getDataByIndex(TimerManager.instance().getTimerNum(), 6);
				String shieldProp = Global.instance().timerCsv.getDataByIndex(TimerManager.instance().getTimerNum(), 7);
				// Only a cell that is not exactly the string "0" is granted and gets a popup.
				if (!normalBullet.equals("0")) {
					Global.instance().savedOperation.addBullet1Count(normalBullet);
					TipPopup.show(0f, new Node("images/items.png", "images/items.json", "icon_putongzidan.png"), Screen.height * 0.15f, "+" + normalBullet);
					offset = 0.8f;
				}
				if (!burningBullet.equals("0")) {
					Global.instance().savedOperation.addBullet2Count(burningBullet);
					TipPopup.show(offset, new Node("images/items.png", "images/items.json", "icon_ranshaodan.png"), Screen.height * 0.15f, "+" + burningBullet);
					offset += 0.8f;
				}
				if (!fireBullet.equals("0")) {
					Global.instance().savedOperation.addBullet3Count(fireBullet);
					TipPopup.show(offset, new Node("images/items.png", "images/items.json", "icon_huojiandan.png"), Screen.height * 0.15f, "+" + fireBullet);
					offset += 0.8f;
				}
				if (!bombProp.equals("0")) {
					Global.instance().savedOperation.addProp1Count(bombProp);
					TipPopup.show(offset, new Node("images/items.png", "images/items.json", "icon_hedan.png"), Screen.height * 0.15f, "+" + bombProp);
					offset += 0.8f;
				}
				if (!iceProp.equals("0")) {
					Global.instance().savedOperation.addProp2Count(iceProp);
					TipPopup.show(offset, new Node("images/items.png", "images/items.json", "icon_bingshuang.png"), Screen.height * 0.15f, "+" + iceProp);
					offset += 0.8f;
				}
				if (!shieldProp.equals("0")) {
					Global.instance().savedOperation.addProp3Count(shieldProp);
					TipPopup.show(offset, new Node("images/items.png", "images/items.json", "icon_hudun.png"), Screen.height * 0.15f, "+" + shieldProp);
				}
				// saveData is called with both flag values after granting. The war branch below
				// makes no save call and only changes the HUD items.
				Global.instance().saveData(true);
				Global.instance().saveData(false);
			}
			else if (Director.instance.scene == WarScene.instance) {
				// In a war the same columns feed the HUD items directly. Integer.parseInt throws
				// NumberFormatException for a cell that is not a plain integer, and each item is
				// refreshed after its count changes.
				String normalBullet = Global.instance().timerCsv.getDataByIndex(TimerManager.instance().getTimerNum(), 2);
				String burningBullet = Global.instance().timerCsv.getDataByIndex(TimerManager.instance().getTimerNum(), 3);
				String fireBullet = Global.instance().timerCsv.getDataByIndex(TimerManager.instance().getTimerNum(), 4);
				String bombProp = Global.instance().timerCsv.getDataByIndex(TimerManager.instance().getTimerNum(), 5);
				String iceProp = Global.instance().timerCsv.getDataByIndex(TimerManager.instance().getTimerNum(), 6);
				String shieldProp = Global.instance().timerCsv.getDataByIndex(TimerManager.instance().getTimerNum(), 7);
				if (!normalBullet.equals("0")) {
					WarScene.instance.hud.normalBulletItem.addCount(Integer.parseInt(normalBullet));
					WarScene.instance.hud.normalBulletItem.refresh();
					TipPopup.show(0f, new Node("images/items.png", "images/items.json", "icon_putongzidan.png"), Screen.height * 0.15f, "+" + normalBullet);
					offset = 0.8f;
				}
				if (!burningBullet.equals("0")) {
					WarScene.instance.hud.burningBulletItem.addCount(Integer.parseInt(burningBullet));
					WarScene.instance.hud.burningBulletItem.refresh();
					TipPopup.show(offset, new Node("images/items.png", "images/items.json", "icon_ranshaodan.png"), Screen.height * 0.15f, "+" + burningBullet);
					offset += 0.8f;
				}
				if (!fireBullet.equals("0")) {
					WarScene.instance.hud.fireBulletItem.addCount(Integer.parseInt(fireBullet));
					WarScene.instance.hud.fireBulletItem.refresh();
					TipPopup.show(offset, new Node("images/items.png", "images/items.json", "icon_huojiandan.png"), Screen.height * 0.15f, "+" + fireBullet);
					offset += 0.8f;
				}
				if (!bombProp.equals("0")) {
					WarScene.instance.hud.nukeItem.addCount(Integer.parseInt(bombProp));
					WarScene.instance.hud.nukeItem.refresh();
					TipPopup.show(offset, new Node("images/items.png", "images/items.json", "icon_hedan.png"), Screen.height * 0.15f, "+" + bombProp);
					offset += 0.8f;
				}
				if (!iceProp.equals("0")) {
					WarScene.instance.hud.frostItem.addCount(Integer.parseInt(iceProp));
					WarScene.instance.hud.frostItem.refresh();
					TipPopup.show(offset, new Node("images/items.png", "images/items.json", "icon_bingshuang.png"), Screen.height * 0.15f, "+" + iceProp);
					offset += 0.8f;
				}
				if (!shieldProp.equals("0")) {
					WarScene.instance.hud.shieldItem.addCount(Integer.parseInt(shieldProp));
					WarScene.instance.hud.shieldItem.refresh();
					TipPopup.show(offset, new Node("images/items.png", "images/items.json", "icon_hudun.png"), Screen.height * 0.15f, "+" + shieldProp);
				}
			}
			// Reached after either branch, and also when the current scene is neither of them; in
			// that case nothing is granted but the timer still advances. The button then goes back
			// to showing the countdown.
			TimerManager.instance().startNextTimerNum();
			timeText.setVisible(true);
			claimIcon.setVisible(false);
			stopScaleAnim();
		}
		else {
			// Outside the claim state a click only shows the time-not-up message, in whichever of
			// the two scenes is current.
			if (Director.instance.scene == TitleScene.instance) {
				TitleScene.instance.messageBox.show(AppUtil.getStringFromR(R.string.timeNotUp));
			}
			else if (Director.instance.scene == WarScene.instance) {
				WarScene.instance.messageBox.show(AppUtil.getStringFromR(R.string.timeNotUp));
			}
		}
	}

	/**
	 * Matches the visuals to the running flag, then replaces TimerManager's single
	 * timerEndListener. TitleScene calls this after data loads and on each later scene start.
	 */
	public void setTimerListen() {
		if (TimerManager.instance().running) {
			timeText.setVisible(false);
			claimIcon.setVisible(true);
			startScaleAnim();
		}
		else {
			timeText.setVisible(true);
			claimIcon.setVisible(false);
			stopScaleAnim();
		}
		TimerManager.instance().timerEndListener = new TimerButtonListener(this);
	}

	public TimerButton(float x, float y) {
		// Button size is 12% of the screen height, and the label and claim icon are sized from it.
		super(new Node("images/items.png", "images/items.json", "btn_timer.png"), x, y, Screen.height * 0.12f);
		add(timeText);
		// Created after super returns, like timeText, and added as a child of the button. Once
		// setTimerListen or a click has run, only one of the two is visible.
		claimIcon = new NinePatch(new Node("images/items.png", "images/items.json", "tex_dianjilingqu.png"),
				width * 0.1f, -size * 0.23f, size * 0.45f);
		add(claimIcon);
		timeFormat = new SimpleDateFormat("HH:mm:ss");
		// A zero offset stops the device's local time zone from shifting the printed duration.
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT-0:00"));
	}
}
