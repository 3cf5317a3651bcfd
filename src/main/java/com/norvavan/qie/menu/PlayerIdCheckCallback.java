/*
 * Handles the server's answer to a player-ID check and closes the wait box first on every path. A
 * null result reports a network error, "1" grants the rewards, and any other text reports a wrong
 * ID.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.util2.AppUtil;
import cn.dorravan.addx2d.util2.FinishListener;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Global;

final class PlayerIdCheckCallback implements FinishListener {
	
	final PlayerIdCheckClick playerIdCheck;
	
	PlayerIdCheckCallback(PlayerIdCheckClick playerIdCheck) {
		this.playerIdCheck = playerIdCheck;
	}

	@Override
	public void onFinish(String result) {
		if (result != null) {
			if (result.equals("1")) {
				TitleScene.instance.messageBox.out();
				
				RewardDialog.giveRewards(playerIdCheck.content);
				
				// Recording the ID makes later checks refuse it. The ID stored is whatever the
				// input field holds when the response arrives.
				Global.saveUsedPlayerIdForActivity(playerIdCheck.dialog.inputField.text);
			} else {
				TitleScene.instance.messageBox.out();
				TitleScene.instance.messageBox.show(AppUtil.getStringFromR(R.string.wrongOtherPlayerId));
			}
		} else {
			TitleScene.instance.messageBox.out();
			TitleScene.instance.messageBox.show(AppUtil.getStringFromR(R.string.networkError));
		}
	}

}
