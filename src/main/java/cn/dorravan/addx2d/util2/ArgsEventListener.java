/*
 * Event callback that receives its arguments as a varargs array, which is empty when none are
 * passed.
 */
package cn.dorravan.addx2d.util2;

/**
 * 带参数的事件监听
 */
public interface ArgsEventListener {
	void onEvent(Object... args);
}
