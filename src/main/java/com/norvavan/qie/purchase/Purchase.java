/*
 * Connects the game to Egame payments and the DataSDk analytics SDK. initPrices creates the
 * EgamePayManager and logs in to the DataSDk, then fills the diamond price tables from the shop
 * CSV. pay relies on initPrices having run first, because payManager is only assigned there. A pay
 * request fails at once when the local archive is in use; otherwise it goes to EgamePayManager,
 * and the result comes back through PayListener.
 */
package com.norvavan.qie.purchase;

import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.dorravan.addx2d.core.Director;

import com.norvavan.datasdk.DataSDk;
import com.norvavan.qie.Global;
import com.norvavan.qie.purchase.egame.EgamePayManager;

import java.util.ArrayList;

public final class Purchase 
{
	public static interface PayListener
	{
		void onFinish(int itemIndex, boolean result);
	}
	
	private static ArrayList<String> diamondPriceKeys = null;
	private static ArrayList<Float> diamondPrices = null;
	
	private static EgamePayManager payManager;
	private static DataSDk dataSdk;
	
	public static void initPrices()
	{
		payManager = new EgamePayManager(Director.instance);
		
		dataSdk = new DataSDk(Director.instance, "YOUR_APP_ID", "YOUR_APP_KEY", "WX_Egame", "YOUR_APP_SECRET");
	    dataSdk.SetMMchannelID("0000000000");
	    dataSdk.Login();
		
		// The price tables are built only once, but the manager and SDK above are created again on
		// every call.
		if(diamondPriceKeys == null)
		{
			diamondPriceKeys = new ArrayList<String>();
			diamondPrices = new ArrayList<Float>();
			// Row 0 is skipped: with 4 CSV rows, rows 1 to 3 give three prices, each read from
			// column 1; a price of "6" gets the key diamond_price_6.
			int diamondShopCount = Global.instance().shopDiamondCsv.rows.size() - 1;
			for(int i = 0;i < diamondShopCount;i++)
			{
				int diamond = i + 1;
				String price = Global.instance().shopDiamondCsv.getDataByIndex(diamond, 1);
				String key = "diamond_price_"+price;
				
				diamondPriceKeys.add(key);
				diamondPrices.add(Float.parseFloat(price));
			}
		}
	}
	
	public static void moreGames()
	{
		Director director = Director.instance;
	}

	public static void pay(int diamondIndex, PayListener result)
	{
		if(Global.instance().useLocalArchive)
			result.onFinish(diamondIndex, false);
		else
		{
			payManager.onPay(diamondIndex, result);	
		}
	}

	public static void exitGame()
	{
		Log.e("Purchase", "exitGame...............................");
		EgamePay.exit(Director.instance, new PurchaseExitListener());
	}
}
