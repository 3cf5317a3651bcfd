/*
 * Listener run after a confirm dialog is confirmed.
 */
package cn.dorravan.addx2d.dialog;

/**
 * 确认弹窗点了确认后的监听
 */
public interface ConfirmListener {
	void onClick();
}
