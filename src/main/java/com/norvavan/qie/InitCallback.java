/*
 * Handles the server's init reply. Null results are ignored. Only code 0 with non-empty data saves
 * the user ID, and the title text is then updated through the main handler because this callback
 * runs on the HTTP worker thread.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.util2.FinishListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvavan.qie.menu.TitleScene;

/**
 * 服务器发来的内部ID({code, data})：保存下来，并在UI线程里显示到标题场景上。
 */
final class InitCallback implements FinishListener {
	final Global global;

	InitCallback(Global global) {
		this.global = global;
	}

	@Override
	public void onFinish(String result) {
		if (result == null) {
			return;
		}
		JSONObject r = JSON.parseObject(result);
		if (r.getIntValue("code") == 0 && !r.getString("data").equals("")) {
			Global.setUserID(r.getString("data"));
			// createUserIdText changes scene objects, so it is posted to the main thread instead
			// of running on the request thread.
			Director.instance.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					TitleScene.instance.createUserIdText();
				}
			});
		}
	}
}
