/*
 * Subclasses override onShow; it runs after Popup's own onOpened work has finished.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.dialog.Popup;

/**
 * 全屏面板：打开动画结束后调用onShow。
 */
public class Panel extends Popup {
	/** 打开动画结束后调用 */
	protected void onShow() {
	}

	@Override
	protected void onOpened() {
		super.onOpened();
		onShow();
	}
}
