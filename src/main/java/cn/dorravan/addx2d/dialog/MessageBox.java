/*
 * Popup holding a centred Label2. show sets the text, moves the box to the top of the UI layer and
 * opens it with scaleIn. The next complete tap after the box is open closes it with out().
 */
package cn.dorravan.addx2d.dialog;

import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;

/**
 * 提示框：一段居中的文字，没有按钮。打开后的下一次点击关闭它。
 */
public class MessageBox extends Popup {
	public Label2 textLabel;
	/** 按下时已经打开，这次抬起就关闭 */
	private boolean closeOnUp;

	public MessageBox(Node node, float width, float height, Color textColor) {
		super(node, width, height);
		textLabel = new Label2("", 0, 0, Screen.height * 0.04f, textColor);
		add(textLabel);
	}

	public void show(String text) {
		show(text, true);
	}

	/**
	 * @param hasOverlay 是否显示遮罩
	 */
	public void show(String text, boolean hasOverlay) {
		textLabel.setText(text);
		closeOnUp = false;
		if (scene != null) {
			// Last in the UI layer means drawn last and first to receive touches and the back key.
			scene.setUILayerTop(this);
		}
		scaleIn(hasOverlay);
	}

	@Override
	public void onTouchDown(float x, float y, int id) {
		super.onTouchDown(x, y, id);
		// Recording opened at press time means that a tap whose press came before the box opened
		// cannot close it.
		closeOnUp = opened;
	}

	@Override
	public void onTouchUp(float x, float y, int id) {
		super.onTouchUp(x, y, id);
		if (closeOnUp && opened) {
			out();
		}
		closeOnUp = false;
	}
}
