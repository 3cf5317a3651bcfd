/*
 * Confirm action for the update prompt; it opens the download URL held in Global.versionData
 * through AppUtil.openURL.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.util2.AppUtil;
import cn.dorravan.addx2d.util2.ClickCallback;

import com.norvavan.qie.Global;

/**
 * 确认更新：打开新版本的下载地址。
 */
final class UpdateConfirmCallback implements ClickCallback {
	final TitleScene scene;

	UpdateConfirmCallback(TitleScene scene) {
		this.scene = scene;
	}

	@Override
	public void onClick() {
		AppUtil.openURL(Global.versionData.downloadURL);
	}
}
