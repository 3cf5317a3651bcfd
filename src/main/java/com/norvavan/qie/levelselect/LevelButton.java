/*
 * A level-select button showing either an open level or a locked one. An open level shows its
 * number and up to three filled stars. A locked level shows a lock and, when the level data names
 * one, a boss picture. The button's index is set by LevelPage. setOpen must be called after that,
 * since it reads level data by index, and a click passes the index to LevelSelectScene.
 */
package com.norvavan.qie.levelselect;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.dialog.NinePatch;

import com.norvavan.qie.Global;

public final class LevelButton extends Button {

	/**
	 * Three star sprites sharing one two-frame node: frame 0 empty, frame 1 filled.
	 */
	NinePatch[] stars;
	NinePatch levelBgIcon;
	NinePatch enemyIcon;
	NinePatch lockIcon;
	Label levelText;

	public LevelButton(int levelNumber, float x, float y) {
		super(new Node("images/items.png", "images/items.json", "icon_level_bg.png"), x, y,
			Screen.height * 0.28f);
		stars = new NinePatch[3];
		levelBgIcon = new NinePatch(new Node("images/items.png", "images/items.json",
			"icon_level_bg2.png"), 0, height * 0.17f, height * 0.5f);
		add(levelBgIcon);
		Node starnode = new Node("images/items.png", "images/items.json", new String[] {
			"icon_star_empty.png", "icon_star.png"
		});
		stars[0] = new NinePatch(starnode, -width * 0.25f, -height * 0.23f, height * 0.23f);
		stars[0].setAngle(-12);
		// The middle star sits slightly higher and is 1.1 times larger than the side stars.
		stars[1] = new NinePatch(starnode, 0, stars[0].pos.y - height * 0.03f, stars[0].height * 1.1f);
		// The right star mirrors the left one's x position and tilt.
		stars[2] = new NinePatch(starnode, -stars[0].pos.x, stars[0].pos.y, stars[0].height);
		stars[2].setAngle(-stars[0].angle);
		for (int i = 0; i < 3; i++) {
			add(stars[i]);
		}
		levelText = new Label("fonts/font.png", 0, height * 0.15f, height * 0.3f);
		add(levelText);
		levelText.setText("" + levelNumber);
		// Created empty and hidden; setOpen gives it a boss sprite only for locked levels.
		enemyIcon = new NinePatch("", 0, 0, 0);
		add(enemyIcon);
		enemyIcon.setVisible(false);
		lockIcon = new NinePatch(new Node("images/items.png", "images/items.json", "icon_lock.png"),
			0, 0, height * 0.4f);
		add(lockIcon);
	}

	@Override
	public final void onClickUp() {
		super.onClickUp();
		// index is the zero-based level index assigned by LevelPage.
		LevelSelectScene.current.gotoWar(index);
	}

	public final void setOpen(boolean open, int starCount) {
		levelBgIcon.setVisible(open);
		for (int i = 0; i < 3; i++) {
			stars[i].setVisible(open);
		}
		if (open) {
			for (int i = 0; i < 3; i++) {
				// A star is filled when its position is below starCount, e.g. starCount 2 fills
				// stars 0 and 1 and leaves star 2 empty.
				stars[i].setFrameIndex(i <= starCount - 1 ? 1 : 0);
			}
		}
		enemyIcon.setVisible(open == false);
		if (!open) {
			// Column 9 of row index + 1 picks the boss; the +1 matches levelCount being the row
			// count minus one.
			String enemyType = Global.instance().levelsCsv.getDataByIndex(index + 1, 9);
			if (enemyType.equals("1")) {
				enemyIcon.setJsonData(new Node("images/actors.png", "images/actors.json",
					"enemy_pig_boss.png"), height * 0.9f);
			} else if (enemyType.equals("2")) {
				enemyIcon.setJsonData(new Node("images/actors.png", "images/actors.json",
					"enemy_wolf_boss.png"), height * 0.9f);
			} else if (enemyType.equals("3")) {
				enemyIcon.setJsonData(new Node("images/actors.png", "images/actors.json",
					"enemy_bear_boss.png"), height * 0.9f);
			} else if (enemyType.equals("4")) {
				enemyIcon.setJsonData(new Node("images/actors.png", "images/actors.json",
					"enemy_octopus_boss.png"), height * 0.9f);
			} else if (enemyType.equals("5")) {
				enemyIcon.setJsonData(new Node("images/actors.png", "images/actors.json",
					"enemy_alien_boss.png"), height * 0.9f);
			} else {
				enemyIcon.setVisible(false);
			}
		}
		levelText.setVisible(open);
		lockIcon.setVisible(open == false);
		// Locked buttons are disabled as well as dimmed of their stars and number.
		setEnable(open);
	}

}
