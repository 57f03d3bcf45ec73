package com.valvizo.util;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The games installed on this device, and the sku ids that the push server gives them.
 */
public class PCPLocalGameMgr {
	private static PCPLocalGameMgr _thisInstance = null;
	private List<String> existGames = new ArrayList<String>();
	private Map<String, Integer> skuList = new HashMap<String, Integer>();

	public static synchronized PCPLocalGameMgr Instance() {
		if (_thisInstance == null)
			_thisInstance = new PCPLocalGameMgr();
		return _thisInstance;
	}

	/**
	 * Rereads the installed packages whose names start with "com.valvizo".
	 */
	public synchronized List<String> GetExistValvizoGame() {
		existGames = new ArrayList<String>();
		for (PackageInfo info : NtfUtil.context.getPackageManager().getInstalledPackages(0)) {
			if (info.packageName.startsWith("com.valvizo"))
				existGames.add(info.packageName);
		}
		return existGames;
	}

	public synchronized boolean IsPackgeExist(String packName) {
		return existGames.contains(packName);
	}

	/**
	 * The sku id of an installed game; null when it is not installed or the server gave it none.
	 */
	public synchronized Integer GetGameId(String packName) {
		return IsPackgeExist(packName) ? skuList.get(packName) : null;
	}

	/**
	 * The package of a sku id, or null.
	 */
	public synchronized String GetPackName(int skuId) {
		for (Map.Entry<String, Integer> sku : skuList.entrySet()) {
			if (sku.getValue().intValue() == skuId)
				return sku.getKey();
		}
		return null;
	}

	public synchronized void SetSkuList(Map<String, Integer> list) {
		skuList = list;
	}
}
