/*
 * Listener a Button runs when a click ends on it.
 */
package cn.dorravan.addx2d.dialog;

/**
 * 按钮点击抬起的监听
 */
public interface ClickListener {
	void onClick();
}
