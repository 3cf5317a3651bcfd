/*
 * Listener run after a confirm dialog is cancelled.
 */
package cn.dorravan.addx2d.dialog;

/**
 * 确认弹窗取消(或返回键)后的监听
 */
public interface CancelListener {
	void onClick();
}
