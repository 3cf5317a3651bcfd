/*
 * Star icon near the top of the screen; its label, left-anchored to the right of the icon, shows
 * the sum of stars over all saved levels.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.dialog.NinePatch;

import com.norvavan.qie.Global;
import com.norvavan.qie.data.GameLevel;

/**
 * 战绩：各关得到的星星总数。
 */
public final class RankPanel extends NinePatch {
	Label starsLabel;

	public RankPanel() {
		super(new Node("images/items.png", "images/items.json", "icon_star.png"), Screen.width * 0.1f, Screen.height * 0.41f, Screen.height * 0.08f);
		starsLabel = new Label("fonts/font.png", width * 0.6f, 0, height * 0.7f, new Anchor(0, 0.5f));
		add(starsLabel);
	}

	public void refresh() {
		// For example, levels with 3, 2 and 0 stars show "X5", and an empty level list shows "X0".
		int stars = 0;
		for (GameLevel level : Global.instance().savedOperation.getLevels()) {
			stars += level.stars;
		}
		starsLabel.setText("X" + stars);
	}
}
