package com.valvizo.util;

/**
 * A notification that ValviZoNotificationThread plays.
 */
public abstract class ValviZoNotificationAbstract {
	protected int id;
	protected String title;
	protected String content;
	/** When it is due; -1 for at once. */
	protected long sendTime;
	protected int action;
	/** 1 for a reward, whose url is the reward that the game started from it receives. */
	protected int ntType = 0;
	protected String url = null;
	protected int skuId = 0;

	public ValviZoNotificationAbstract(int id, String title, String content, long sendTime, int action) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.sendTime = sendTime;
		this.action = action;
	}

	public void setNtType(int ntType) {
		this.ntType = ntType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void SetSkuId(int skuId) {
		this.skuId = skuId;
	}
}
