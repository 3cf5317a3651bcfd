/*
 * Claim action for InputId activities. It validates the typed ID locally, then asks the server
 * whether that ID exists. The answer goes to PlayerIdCheckCallback, which reads this object's
 * dialog and content.
 */
package com.norvavan.qie.menu;

import android.net.Uri;

import cn.dorravan.addx2d.dialog.ClickListener;
import cn.dorravan.addx2d.util2.AppUtil;
import cn.dorravan.addx2d.util2.HttpUtil;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Global;

final class PlayerIdCheckClick implements ClickListener {

	final RewardDialog dialog;
	final ActivityInfo content;
	
	PlayerIdCheckClick(RewardDialog dialog, ActivityInfo content) {
		this.dialog = dialog;
		this.content = content;
	}
	
	@Override
	public void onClick() {
		// Rejects the unchanged prompt text and the player's own ID.
		if (dialog.inputField.text.equals(AppUtil.getStringFromR(R.string.inputOtherPlayerId)) 
				|| dialog.inputField.text.equals(Global.getUserID())) {
			
			TitleScene.instance.messageBox.show(AppUtil.getStringFromR(R.string.inputOtherPlayerId));
		} else if (Global.testUsedPlayerIdForActivity(dialog.inputField.text)) {
		
			TitleScene.instance.messageBox.show(AppUtil.getStringFromR(R.string.pleaseChangeAnotherId));
		} else {
			
			TitleScene.instance.messageBox.show(AppUtil.getStringFromR(R.string.pleaseWait), false);
			
			String url = "http://server.example/archive/qie/check_exists?userID=" + Uri.encode(dialog.inputField.text);
			// The ID is URL-encoded with Uri.encode before it is added as the query value.
			HttpUtil.httpGet(url, new PlayerIdCheckCallback(this));
		}
	}
	
}
