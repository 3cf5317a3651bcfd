/*
 * Contract for a dialog layer: touch up, back key, pause and replay.
 */
package cn.dorravan.addx2d.dialog;

/**
 * 对话框层：Director在场景之后把触摸抬起、返回键、暂停和恢复交给它。
 */
public interface Layer {
	void onTouchUp();

	void onKeyBack();

	void pause();

	void replay();
}
