package com.valvizo.util;

/**
 * A notification that asks the player back to a game.
 */
public class ValviZoNotificationForPlay extends ValviZoNotificationAbstract {
	public ValviZoNotificationForPlay(int id, String title, String content, long sendTime, int action) {
		super(id, title, content, sendTime, action);
	}
}
