/*
 * Handles the dialog's positive button: it dismisses the dialog, then calls the handler's OK
 * callback when one was given.
 */
package cn.dorravan.addx2d.util2;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class PositiveClickListener implements OnClickListener {
	
	final DialogHandler handler;
	
    PositiveClickListener(DialogHandler dialogHandler) {
		handler = dialogHandler;
	}

	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(handler.okListener != null) {
        	handler.okListener.onClick();
        }
    }
}
