package com.valvizo.events;

/**
 * An event source that ValviZoNotificationThread ticks, and tells of the user's and the games'
 * activity.
 */
public interface IEventTick {
	public void Tick();

	public void UpdateUserOpt();

	public void UpdateSkuUserOpt(String pckName);

	public void OnUserStartGameEvent(String pckName);
}
