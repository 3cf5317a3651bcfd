/*
 * Carries the texts and callbacks of one confirm dialog. On any message it builds and shows an
 * AlertDialog with a positive and a negative button. Both button listeners keep this handler and
 * read its callback fields when clicked. The looper it is given must belong to the UI thread,
 * because the dialog is shown from handleMessage.
 */
package cn.dorravan.addx2d.util2;

import android.app.AlertDialog.Builder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.dorravan.addx2d.core.Director;

final class DialogHandler extends Handler {
	
	final String title;
	final String msg;
	final String okText;
	final ClickCallback okListener;
	final String cancelText;
	final ClickCallback cancelListener;
	
	DialogHandler(Looper looper, String title, String msg, String okText, ClickCallback okListener, String cancelText, ClickCallback cancelListener) {
		super(looper);
		this.title = title;
		this.msg = msg;
		this.okText = okText;
		this.okListener = okListener;
		this.cancelText = cancelText;
		this.cancelListener = cancelListener;
	}
	
	@Override
	public final void handleMessage(Message msg) {
        Builder db = new Builder(Director.instance);
        db.setTitle(title);
        // this.msg is the dialog text. The parameter msg is the Message that triggered the call,
        // and its contents are ignored.
        db.setMessage(this.msg);
        db.setPositiveButton(okText, new PositiveClickListener(this));
        db.setNegativeButton(cancelText, new NegativeClickListener(this));
    	db.create().show();
	}
}
