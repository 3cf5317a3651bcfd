/*
 * Button that, when clicked, opens a system AlertDialog holding an EditText. OK stores the entry
 * in text and shows it on the button label; Cancel leaves both unchanged. The dialog is built
 * inside runOnUiThread, the thread that Android views require.
 */
package cn.dorravan.addx2d.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.core.Node;

/**
 * 输入框：点击时弹出系统输入对话框，确定后显示输入的文字。
 */
public class InputField extends Button {
	/** 当前内容，未输入时为默认文字 */
	public String text = "";
	/** 最多字符数，0为不限 */
	int maxLength;

	public InputField(Node node, float x, float y, float w, float h) {
		super(node, x, y, w, h);
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setDefaultText(String text, float size, Color color) {
		this.text = text;
		setText(text, size, color);
	}

	@Override
	public void onClickUp() {
		super.onClickUp();
		Director.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final EditText edit = new EditText(Director.instance);
				// A max length of 0 or less adds no filter, so input length is unlimited.
				if (maxLength > 0) {
					edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
				}
				new AlertDialog.Builder(Director.instance).setView(edit)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								text = edit.getText().toString();
								// If setDefaultText was never called, this creates the label with
								// the default size and white colour.
								setText(text);
							}
						}).setNegativeButton(android.R.string.cancel, null).show();
			}
		});
	}
}
