package com.valvizo.events;

import com.valvizo.network.PCPNetWork;
import com.valvizo.util.PCPLocalGameMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the push server for its list of games, one "package skuId" a line, and hands it to
 * PCPLocalGameMgr. An unreachable server leaves the list as it was.
 */
public class SkuListEvent implements IEventTick {

	@Override
	public void Tick() {
		Map<String, Integer> skuList = new HashMap<String, Integer>();
		for (String line : PCPNetWork.Request("act=skulist")) {
			String[] fields = line.trim().split("\\s+");
			skuList.put(fields[0], Integer.valueOf(fields[1]));
		}
		if (!skuList.isEmpty())
			PCPLocalGameMgr.Instance().SetSkuList(skuList);
	}
}
