package com.valvizo.events;

/**
 * An event source that ValviZoNotificationThread ticks, and tells of the user's and the games'
 * activity; a source that needs no such news keeps the defaults, which do nothing.
 */
public interface IEventTick {
	public void Tick();

	public default void UpdateUserOpt() {
	}

	public default void UpdateSkuUserOpt(String pckName) {
	}

	public default void OnUserStartGameEvent(String pckName) {
	}
}
