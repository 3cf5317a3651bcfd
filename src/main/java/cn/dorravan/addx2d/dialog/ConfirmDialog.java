/*
 * A confirm dialog built on Popup, with a text label and optional confirm and cancel buttons added
 * as children. show replaces both listeners, sets the message, raises the dialog to the top UI
 * layer and scale-animates it in. Closing goes through Popup.out. When the close tween finishes,
 * onClosed calls either the confirm or the cancel listener, chosen by useConfirmListener.
 */
package cn.dorravan.addx2d.dialog;

import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;

/**
 * 确认弹窗
 */
public final class ConfirmDialog extends Popup {
	public Button confirmButton;
	public Button cancelButton;
	public Label2 textLabel;
	public ConfirmListener confirmListener;
	public CancelListener cancelListener;
	/**
	 * Chooses which listener onClosed calls. show resets it to false, so a close that nothing
	 * marks as a confirm reaches the cancel listener.
	 */
	boolean useConfirmListener;

	/**
	 * Default font size is 4% of screen height, e.g. 43.2 for a 1080 screen.
	 */
	public ConfirmDialog(Node textureNode, float width, float height) {
		// The 4% default is computed from Screen.height when the dialog is constructed, not when
		// it is shown.
		this(textureNode, width, height, Screen.height * 0.04f, Color.white(), null);
	}

	public ConfirmDialog(Node textureNode, float width, float height, float fontSize) {
		this(textureNode, width, height, fontSize, Color.white(), null);
	}

	public ConfirmDialog(Node textureNode, float width, float height, float fontSize, Color fontColor) {
		this(textureNode, width, height, fontSize, fontColor, null);
	}

	public ConfirmDialog(Node textureNode, float width, float height, float fontSize, Color fontColor, String text) {
		super(textureNode, 0, 0, width, height);
		// The label is offset on y by 17% of the dialog height, e.g. 0.17 * 400 = 68. The shorter
		// constructors pass null as its text.
		this.textLabel = new Label2("No Text", 0, height * 0.17f, fontSize, fontColor, text);
		add(this.textLabel);
	}

	public ConfirmDialog(Node textureNode, float width, float height, Color fontColor) {
		this(textureNode, width, height, Screen.height * 0.04f, fontColor, null);
	}

	@Override
	protected final void onClosed() {
		super.onClosed();
		// In the unanimated state 0, neither listener is called.
		if (this.state == 0) {
			return;
		}
		if (this.useConfirmListener) {
			if (this.confirmListener != null) {
				this.confirmListener.onClick();
			}
		} else if (this.cancelListener != null) {
			this.cancelListener.onClick();
		}
	}

	@Override
	public final void onKeyBack() {
		// Back closes through out(), so the listener runs later, when the close tween's callback
		// reaches onClosed, not during this call.
		super.onKeyBack();
		out();
	}

	public final void setButtonCancel(Node textureNode, float size) {
		// The default cancel slot is at (-20% of width, -28% of height), e.g. (-120, -112) for a
		// 600 by 400 dialog, mirroring the confirm slot.
		this.cancelButton = new CancelButton(this, textureNode, -width * 0.2f, -height * 0.28f, size);
		add(this.cancelButton);
	}

	public final void setButtonCancel(Node textureNode, float x, float y, float size) {
		this.cancelButton = new CancelButton(this, textureNode, x, y, size);
		add(this.cancelButton);
	}

	public final void setButtonCancelText(String text) {
		setButtonCancelText(text, 0, Color.white());
	}

	public final void setButtonCancelText(String text, float fontSize, Color color) {
		if (this.cancelButton != null) {
			// A fontSize of 0 uses setText without a size. Does nothing until setButtonCancel
			// has run.
			if (fontSize == 0) {
				this.cancelButton.setText(text, color);
			} else {
				this.cancelButton.setText(text, fontSize, color);
			}
		}
	}

	public final void setButtonCancelText(String text, Color color) {
		setButtonCancelText(text, 0, color);
	}

	public final void setButtonConfirm(Node textureNode, float size) {
		// The default confirm slot is at (+20% of width, -28% of height), e.g. (120, -112) for a
		// 600 by 400 dialog.
		this.confirmButton = new ConfirmButton(this, textureNode, width * 0.2f, -height * 0.28f, size);
		add(this.confirmButton);
	}

	public final void setButtonConfirm(Node textureNode, float x, float y, float size) {
		this.confirmButton = new ConfirmButton(this, textureNode, x, y, size);
		add(this.confirmButton);
	}

	public final void setButtonConfirmText(String text) {
		setButtonConfirmText(text, Color.white(), 0);
	}

	public final void setButtonConfirmText(String text, Color color) {
		setButtonConfirmText(text, color, 0);
	}

	/**
	 * Argument order differs from setButtonCancelText: colour comes before fontSize.
	 */
	public final void setButtonConfirmText(String text, Color color, float fontSize) {
		// Does nothing until setButtonConfirm has created the button. A fontSize of 0 uses the
		// sizeless setText.
		if (this.confirmButton != null) {
			if (fontSize == 0) {
				this.confirmButton.setText(text, color);
			} else {
				this.confirmButton.setText(text, fontSize, color);
			}
		}
	}

	public final void show(String text, ConfirmListener confirmListener) {
		show(text, confirmListener, null);
	}

	public final void show(String text, ConfirmListener confirmListener, CancelListener cancelListener) {
		// Listeners are replaced on every show; the two-argument form clears cancelListener. Back
		// after an earlier Confirm cancels.
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
		this.useConfirmListener = false;
		this.textLabel.setText(text);
		// When scene is null the layer order is left as it is, and the dialog still animates in.
		if (scene != null) {
			scene.setUILayerTop(this);
		}
		// The no-argument scaleIn always shows the dim overlay. Its done callback then fires
		// onOpened.
		scaleIn();
	}
}
