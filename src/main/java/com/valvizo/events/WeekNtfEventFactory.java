package com.valvizo.events;

/**
 * Factory that hands the notification thread the event source of a weekly notification.
 */
public class WeekNtfEventFactory extends EventFactory {
	public IEventTick CreteEvent()
	{
		return new WeekNtfEvent();
	}
}
