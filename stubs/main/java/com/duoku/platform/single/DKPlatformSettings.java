package com.duoku.platform.single;

import com.duoku.platform.single.item.DKCMMMData;

/** Stand-in for Baidu Duoku's platform settings (see DKPlatform). */
public class DKPlatformSettings {
	public enum SdkMode {
		SDK_PAY
	}

	final String appId;
	final int orientation;
	final SdkMode mode;

	/**
	 * Unlike the real SDK, this stub discards appKey, appSecret, channel and mmData.
	 */
	public DKPlatformSettings(String appId, String appKey, String appSecret, String channel, int orientation,
			DKCMMMData mmData, SdkMode mode) {
		this.appId = appId;
		this.orientation = orientation;
		this.mode = mode;
	}
}
