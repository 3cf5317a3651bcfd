/*
 * Finish listener for the save upload before exit. Whatever the result string, it posts to the
 * main handler to close the save window and then exit the game.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.util2.FinishListener;

import com.norvavan.qie.purchase.Purchase;

/**
 * 退出前的存档上传结束：关闭存档窗口，然后退出游戏。
 */
final class SaveCallback implements FinishListener {
	final TitleScene scene;

	SaveCallback(TitleScene scene) {
		this.scene = scene;
	}

	@Override
	public void onFinish(String result) {
		Director.instance.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				scene.saveWindow.out();
				Purchase.exitGame();
			}
		});
	}
}
