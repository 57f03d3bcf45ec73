package com.valvizo.events.RewardEvent;

import com.valvizo.events.EventFactory;
import com.valvizo.events.IEventTick;

/**
 * Factory that hands the notification thread the event source of the user's rewards.
 */
public class SendUserRewardEventsFactory extends EventFactory {
	public IEventTick CreteEvent()
	{
		return new SendUserRewardEvents();
	}
}
