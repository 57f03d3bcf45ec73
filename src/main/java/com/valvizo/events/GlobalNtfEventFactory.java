package com.valvizo.events;

/**
 * Factory that hands the notification thread the event source of the notifications meant for every player.
 */
public class GlobalNtfEventFactory extends EventFactory {
	public IEventTick CreteEvent()
	{
		return new GlobalNtfEvent();
	}
}
