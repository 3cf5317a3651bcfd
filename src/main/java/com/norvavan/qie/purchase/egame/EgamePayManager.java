/*
 * Wraps Egame payments for one Activity. The constructor initialises EgamePay. onPay turns an item
 * index into a tool alias and starts an SMS-priority payment, and the outcome reaches the caller
 * through PayResultListener. exitGame shows the exit flow, which finishes the Activity.
 */
package com.norvavan.qie.purchase.egame;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayMM;

import com.norvavan.qie.purchase.Purchase.PayListener;

import java.util.HashMap;

public final class EgamePayManager
{
	Activity activity;
	public EgamePayManager(Activity act)
	{
		activity = act;
		EgamePay.init(act);
	}
	
	public void exitGame()
	{
		EgamePay.exit(activity, new GameExitListener(this));
	}
	
	public void onPay(int index, PayListener listener)
	{
		// The alias is offset by two: index 0 becomes TOOL2 and index 3 becomes TOOL5.
		String key = "TOOL" + String.valueOf(index + 2);
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("toolsAlias", key);
		params.put("priority", "sms");
		
		PayResultListener payResultListener = new PayResultListener(this, listener, index);
		EgamePayMM.pay(activity, params, payResultListener);
	}
}
