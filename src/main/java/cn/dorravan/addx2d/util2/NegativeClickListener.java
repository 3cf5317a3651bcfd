/*
 * Handles the dialog's negative button: it dismisses the dialog, then calls the handler's cancel
 * callback when one was given.
 */
package cn.dorravan.addx2d.util2;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class NegativeClickListener implements OnClickListener {
	
	final DialogHandler handler;
	
    NegativeClickListener(DialogHandler dialogHandler) {
		handler = dialogHandler;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(handler.cancelListener != null) {
        	handler.cancelListener.onClick();
        }
    }
}
