/*
 * Plain holder for alert text, app and config version numbers, and download address.
 */
package com.norvavan.qie.data;

public class VersionDataStruct {
	public String alertTitle, alertContent;
	
	public int apkVersionCode; //apk 版本号
	
	public String downloadURL;
			
	public int configVersion; //配置文件版本号
}
