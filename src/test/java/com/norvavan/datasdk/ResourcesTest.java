/*
 * Checks the values InitApp reads from the app's appinfo and mmiap resources, and PayCodeXML's
 * lookups of a pay code's price, description, good type and number by fee and good type, including
 * the empty-string answer when nothing matches.
 */
package com.norvavan.datasdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** InitApp and PayCodeXML read the app's XML resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void initAppReadsAppinfoAndMmiap() {
		InitApp info = new InitApp(app);
		assertEquals("YOUR_APP_ID", info.GetAppID());
		assertEquals("YOUR_APP_KEY", info.GetAppKey());
		assertEquals("WX_Egame", info.GetChannelID());
		assertEquals("YOUR_APP_SECRET", info.GetChannelKey());
		assertEquals("YOUR_MM_APP_ID", info.Get_MM_AppID());
		assertEquals("YOUR_MM_APP_KEY", info.Get_MM_AppKey());
		assertEquals("YOUR_WO_APP_ID", info.Get_WO_AppID());
		assertEquals("0000000001", info.Get_MM_ChannelID());
	}

	@Test
	public void payCodeByFeeAndGoodType() {
		// The good type given here is also passed to each lookup below, which can name another
		// type.
		PayCodeXML codes = new PayCodeXML(app, "diamond");
		assertEquals("TOOL3", codes.GetPayCode("600", "diamond"));
		assertEquals("6", codes.GetPrice("600", "diamond"));
		assertEquals("66钻石", codes.GetDescribe("600", "diamond"));
		assertEquals("diamond", codes.GetGoodType("600", "diamond"));
		assertEquals("66", codes.GetGoodNumber("600", "diamond"));
		// A fee with the wrong good type matches no entry and gives the empty string, not null.
		assertEquals("", codes.GetPayCode("600", "prop"));
		// So does a fee that has no entry of that good type.
		assertEquals("", codes.GetPrice("300", "diamond"));
	}
}
