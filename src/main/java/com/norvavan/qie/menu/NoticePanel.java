/*
 * Zero-size patch with no texture, standing in for a notice board.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.dialog.NinePatch;

/**
 * 公告栏(还没有公告功能，只占位)。
 */
public final class NoticePanel extends NinePatch {
	public NoticePanel() {
		super("", 0, 0, 0);
	}
}
