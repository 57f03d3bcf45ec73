package com.tendcloud.tenddata;

/** Stand-in for TalkingData's item reports (see TalkingDataGA). */
public class TDGAItem {
	public static void onPurchase(String item, int number, int price) {
		TalkingDataGA.report("onPurchase " + item + " " + number + " " + price);
	}

	public static void onUse(String item, int number) {
		TalkingDataGA.report("onUse " + item + " " + number);
	}
}
