package com.duoku.platform.single.item;

/** Stand-in for Baidu Duoku's MM settings (see DKPlatform). */
public class DKCMMMData {
	public String APPID;
	public String APPKEY;
}
