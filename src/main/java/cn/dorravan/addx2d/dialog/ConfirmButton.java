/*
 * Button belonging to a ConfirmDialog. A click runs any click listener, tells the dialog which
 * listener to use, then closes the dialog with out().
 */
package cn.dorravan.addx2d.dialog;

import cn.dorravan.addx2d.core.Node;

/**
 * 确认弹窗的确认按钮：关闭弹窗，关闭后运行确认监听。
 */
class ConfirmButton extends Button {
	final ConfirmDialog dialog;
	/** 关闭后运行确认监听(true)还是取消监听(false) */
	final boolean confirm;

	ConfirmButton(ConfirmDialog dialog, Node node, float x, float y, float size) {
		this(dialog, node, x, y, size, true);
	}

	ConfirmButton(ConfirmDialog dialog, Node node, float x, float y, float size, boolean confirm) {
		super(node, x, y, size);
		this.dialog = dialog;
		this.confirm = confirm;
	}

	@Override
	public final void onClickUp() {
		super.onClickUp();
		// The flag is set before out(), so the dialog already knows which listener to run when it
		// closes.
		dialog.useConfirmListener = confirm;
		dialog.out();
	}
}
