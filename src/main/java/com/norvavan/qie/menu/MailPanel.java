/*
 * Empty placeholder patch with no texture and zero size.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.dialog.NinePatch;

/**
 * 邮件入口(还没有邮件功能，只占位)。
 */
public final class MailPanel extends NinePatch {
	public MailPanel() {
		super("", 0, 0, 0);
	}
}
