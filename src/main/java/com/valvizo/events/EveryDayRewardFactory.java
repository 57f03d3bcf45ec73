/*
 * Supplies a new EveryDayRewardEvent as the IEventTick each time CreteEvent is called.
 */
package com.valvizo.events;

import com.valvizo.events.RewardEvent.EveryDayRewardEvent;

public class EveryDayRewardFactory extends  EventFactory{
	public EveryDayRewardFactory()
	{
		super();
	}
	
	public IEventTick CreteEvent()
	{
		return new EveryDayRewardEvent();
	}

}
