/*
 * ConfirmButton built with confirm false, so closing the dialog selects the cancel listener.
 */
package cn.dorravan.addx2d.dialog;

import cn.dorravan.addx2d.core.Node;

/**
 * 确认弹窗的取消按钮：关闭弹窗，关闭后运行取消监听。
 */
final class CancelButton extends ConfirmButton {
	CancelButton(ConfirmDialog dialog, Node node, float x, float y, float size) {
		super(dialog, node, x, y, size, false);
	}
}
