/*
 * Game activity on the Marmalade loader that sets up the Duoku single-game platform once the
 * parent activity has been created, and stops the platform's suspension service when destroyed.
 * onCreate lets the parent build the activity first and then calls the same-named init method.
 * That method packs the static credentials, channel, current screen orientation and MM billing
 * data into pay-mode platform settings and hands them to the platform singleton.
 */
package com.valvizo.rootActivity;

import android.os.Bundle;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.item.DKCMMMData;
import com.ideaworks3d.marmalade.LoaderActivity;

public class BaiduduokuActivity extends LoaderActivity {

    // 百度多酷游戏ID--参照多酷开发平台,分配相应AppID
    static String APP_ID = "YOUR_APP_ID";

    // 百度多酷AppKey--参照多酷开发平台,分配相应AppKey
    static String APP_PRODUCT_KEY = "YOUR_APP_KEY";

    // 百度多酷AppSecret--参照多酷开发平台,分配相应AppSecret
    static String APP_PRODUCT_SECRET = "YOUR_APP_SECRET";

    // 百度多酷渠道号
    static String APP_CHANNEL = "12999";

    /**
     * An ordinary method, not a constructor, even though it shares the class name; neither
     * parameter is read and it always returns 0.
     */
    public int BaiduduokuActivity(String str, boolean test)
	{
		Log.i("BaiduduokuActivity", "BaiduduokuActivity init.");

		DKCMMMData cmmInitData = new DKCMMMData();
		
        cmmInitData.APPID = "YOUR_MM_APP_ID";
        cmmInitData.APPKEY = "YOUR_MM_APP_KEY";
        
        DKPlatformSettings dkSettings = new DKPlatformSettings(
                APP_ID, APP_PRODUCT_KEY, APP_PRODUCT_SECRET,
                APP_CHANNEL, getResources()
                        .getConfiguration().orientation, cmmInitData, 
                        DKPlatformSettings.SdkMode.SDK_PAY);
        
        // Initialization goes through m_Activity, a member inherited from the loader parent, and
        // passes null as the third argument.
        DKPlatform.getInstance().init(m_Activity, dkSettings, null);
        
		return 0;
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.i("BaiduduokuActivity", "BaiduduokuActivity onCreate.");
		super.onCreate(savedInstanceState);
		// Runs only after super.onCreate, so the parent's setup is complete before getResources
		// and the inherited activity are used.
		BaiduduokuActivity("", false);
	}
	
	@Override
    protected void onDestroy() {
		Log.i("BaiduduokuActivity", "BaiduduokuActivity onDestroy.");
		super.onDestroy();
        DKPlatform.getInstance().stopSuspenstionService(this);
    }
}
