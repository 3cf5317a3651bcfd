/*
 * Event callback that also receives the sending object; args is empty when none are passed.
 */
package cn.dorravan.addx2d.util2;

/**
 * 带发送者和参数的事件监听
 */
public interface ObjectEventListener {
	void onEvent(Object sender, Object... args);
}
