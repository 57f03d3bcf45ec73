package com.valvizo.events;

/**
 * Makes the event source that ValviZoNotificationManager registers on the notification thread.
 */
public abstract class EventFactory {
	public abstract IEventTick CreteEvent();
}
