/*
 * Help popup with a title image, a close button and the help text. Both ways out, the close button
 * and the back key, close the popup and call BattleManager's gameResume, so play resumes whichever
 * way it is closed.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.dialog.Popup;
import cn.dorravan.addx2d.util2.AppUtil;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.sceneWar.BattleManager;

public final class HelpDialog extends Popup {

	public Label2 helpLabel;
	
	public HelpDialog() {
		super(new Node("images/items.png", "images/items.json", "window.png"), Screen.width * 0.7f, Screen.height * 0.8f);

		setSliced(Screen.height * 0.4f, 0.3f, 0.3f, 0.5f, 0.3f);
		
		// The close button sits near the top-right corner, placed relative to the popup's own
		// width and height.
		add(new HelpDialogCloseButton(this, new Node("images/items.png", "images/items.json", "btn_close.png"), width * 0.45f, height * 0.42f, height * 0.14f));
		
		NinePatch titleImage = new NinePatch(new Node("images/items.png", "images/items.json", "tex_xinshoubangzhu.png"), 0, height * 0.42f, height * 0.09f);
		add(titleImage);
		
		helpLabel = new Label2(AppUtil.getStringFromR(R.string.help), -width * 0.3f, height * 0.32f, height * 0.04f, new Color(0, 0.8f, 1), new Anchor(0.1f, 0));
		add(helpLabel);
	}

	@Override
	public void onKeyBack() {
		super.onKeyBack();
		out();
		BattleManager.instance().gameResume();
	}
	
}
