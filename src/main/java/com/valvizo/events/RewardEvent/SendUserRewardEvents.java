package com.valvizo.events.RewardEvent;

import com.valvizo.events.GlobalNtfEvent;
import com.valvizo.util.NtfUtil;

import java.net.URLEncoder;

/**
 * Asks the push server for the rewards of the user that the game started the service with, and
 * plays each one once as a reward notification, the reward in its url.
 */
public class SendUserRewardEvents extends GlobalNtfEvent {

	@Override
	public void Tick() {
		String userId = NtfUtil.GetLocalString("userUniqID");
		if (userId.equals("none"))
			return;
		playNew("act=reward&uid=" + URLEncoder.encode(userId), "lstUserReward_", 1);
	}
}
