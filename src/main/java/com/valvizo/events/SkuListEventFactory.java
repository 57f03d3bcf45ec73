package com.valvizo.events;

/**
 * Factory that hands the notification thread the event source of the push server's list of games.
 */
public class SkuListEventFactory extends EventFactory {
	public IEventTick CreteEvent()
	{
		return new SkuListEvent();
	}
}
