/*
 * No-argument event callback; the caller gets nothing back.
 */
package cn.dorravan.addx2d.util2;

/**
 * 无参数的事件监听
 */
public interface EventListener {
	void onEvent();
}
