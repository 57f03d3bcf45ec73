package com.tendcloud.tenddata;

/** Stand-in for TalkingData's currency reports (see TalkingDataGA). */
public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String iapId, int amount, String currencyType,
			int virtualCurrencyAmount, String paymentType) {
		TalkingDataGA.report("onChargeRequest " + orderId + " " + iapId + " " + amount + " " + currencyType + " "
				+ virtualCurrencyAmount + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		TalkingDataGA.report("onChargeSuccess " + orderId);
	}

	public static void onReward(int amount, String reason) {
		TalkingDataGA.report("onReward " + amount + " " + reason);
	}
}
