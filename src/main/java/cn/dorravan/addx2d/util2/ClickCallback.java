/*
 * Single-method callback with no arguments or result, so it can be written as an anonymous class.
 */
package cn.dorravan.addx2d.util2;

/**
 * 系统提示框按钮的回调
 */
public interface ClickCallback {
	void onClick();
}
