/*
 * Builds an in-memory table of pay entries from the app's "default_paycode" XML resource and
 * answers lookups on it. The constructor parses every "item" element once into a map keyed by fee
 * and goodtype joined with "&". Each GetXxx method rebuilds that key and returns one attribute
 * from the matching entry. The parse runs in the constructor, so the table is ready before any
 * getter is called. A missing key or an empty table makes a getter return an empty string instead
 * of throwing, and the type argument is only logged.
 */
package com.norvavan.datasdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

@TargetApi(9)
public class PayCodeXML {
	/**
	 * Key is "fee&goodtype"; each value holds the six attribute strings of one item element,
	 * created even when parsing fails so getters never see a null table.
	 */
	private Map<String,Map<String,String>> PayCode;
	private Context context;
	public PayCodeXML(Context MainContext,String type) {
		this.context = MainContext;
		try {
			InitPayCodeMap(type);
		} catch (IOException e) {
			Log.e("InitPayCodeMap", e.toString());
		}
		Log.i("PayCodeXML", "start ..........");
	}
	private void InitPayCodeMap(String type) throws IOException
	{
		// The resource id is resolved by name at run time, so the XML is taken from whichever
		// package the context belongs to.
		XmlResourceParser xrp=context.getResources().getXml(context.getResources().getIdentifier("default_paycode", "xml", context.getPackageName()));
		Log.i("InitPayCodeMap",type);
		PayCode =new HashMap<String, Map<String,String>>();
		try {
			String TagName;
			// xrp.next() at the bottom advances past every event, not only start tags, so the loop
			// always reaches END_DOCUMENT or throws.
			while(xrp.getEventType()!=XmlResourceParser.END_DOCUMENT)
			{
				if(xrp.getEventType()==XmlResourceParser.START_TAG)
				{
					TagName=xrp.getName();
					Log.i("InitPayCodeMap",TagName);
					if(TagName.equals("item"))
					{
						Map<String,String> map=new HashMap<String,String>();
						// An attribute absent from the element comes back null and is stored as
						// null.
						String fee=xrp.getAttributeValue(null, "fee");
						String GoodType=xrp.getAttributeValue(null, "goodtype");
						map.put("fee",fee);
						map.put("code",xrp.getAttributeValue(null, "code"));
						map.put("price",xrp.getAttributeValue(null, "price"));
						map.put("goodtype",GoodType);
						map.put("number",xrp.getAttributeValue(null, "number"));
						map.put("describe",xrp.getAttributeValue(null, "describe"));
						// Example: fee="100" and goodtype="2" give the key "100&2"; a later item
						// with the same pair replaces the earlier one, and a missing attribute
						// puts "null" into the key.
						PayCode.put(fee+"&"+GoodType, map);
					}
				}
				xrp.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("InitPayCodeMap", e.toString());
			e.printStackTrace();
		} catch(IOException e){
			Log.e("InitPayCodeMap", e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * If no entry matches, map is null and map.get throws a NullPointerException, which is caught
	 * so "" is returned; an entry without a code attribute returns null.
	 */
	public String GetPayCode(String Fee,String GoodType)
	{
		Map<String,String> map;
		String Val="";
		try
		{
			map=PayCode.get(Fee+"&"+GoodType);
			// Logs the whole table on every lookup.
			Log.i("GetPayCode", PayCode.toString());
			Val=map.get("code");
		}catch(NullPointerException e)
		{
			e.printStackTrace();
			Log.e("GetPayCode", e.toString());
		}
		return Val;
	}
	/**
	 * Same lookup and fallback as GetPayCode, returning the price attribute.
	 */
	public String GetPrice(String Fee,String GoodType)
	{
		Map<String,String> map;
		String Val="";
		try
		{
			map=PayCode.get(Fee+"&"+GoodType);
			Val=map.get("price");
		}catch(NullPointerException e)
		{
			e.printStackTrace();
			Log.e("price", e.toString());
		}
		return Val;
	}
	public String GetDescribe(String Fee,String GoodType)
	{
		Map<String,String> map;
		String Val="";
		try
		{
			map=PayCode.get(Fee+"&"+GoodType);
			Val=map.get("describe");
		}catch(NullPointerException e)
		{
			e.printStackTrace();
			Log.e("describe", e.toString());
		}
		return Val;
	}
	public String GetGoodType(String Fee,String GoodType)
	{
		Map<String,String> map;
		String Val="";
		try
		{
			map=PayCode.get(Fee+"&"+GoodType);
			Val=map.get("goodtype");
		}catch(NullPointerException e)
		{
			e.printStackTrace();
			Log.e("goodtype", e.toString());
		}
		return Val;
	}
	public String GetGoodNumber(String Fee,String GoodType)
	{
		Map<String,String> map;
		String Val="";
		try
		{
			map=PayCode.get(Fee+"&"+GoodType);
			Val=map.get("number");
		}catch(NullPointerException e)
		{
			e.printStackTrace();
			Log.e("GetGoodNumber", e.toString());
		}
		return Val;
	}
}
