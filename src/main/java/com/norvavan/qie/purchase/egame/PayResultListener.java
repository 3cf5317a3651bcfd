/*
 * Turns Egame payment callbacks into a PayListener call for a single item. Cancel and failure both
 * report false and success reports true. Each call passes the item index given at construction,
 * and the SDK's data map and error code are ignored.
 */
package com.norvavan.qie.purchase.egame;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.norvavan.qie.purchase.Purchase.PayListener;

import java.util.Map;

final class PayResultListener implements EgamePayListener 
{
	final EgamePayManager helper;
	final PayListener listener;
	final int itemIndex;
	
	PayResultListener(EgamePayManager helper, PayListener pay_listener, int itemIndex)
	{
		this.helper = helper;
		this.listener = pay_listener;
		this.itemIndex = itemIndex;
	}
	
	@Override
	public void payCancel(Map<String, String> data) 
	{
		listener.onFinish(itemIndex, false);		
	}

	@Override
	public void payFailed(Map<String, String> data, int error) 
	{
		listener.onFinish(itemIndex, false);		
	}

	@Override
	public void paySuccess(Map<String, String> data) 
	{
		listener.onFinish(itemIndex, true);
	}
}
