package com.tendcloud.tenddata;

/** Stand-in for TalkingData's account (see TalkingDataGA). */
public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS, REGISTERED, SINA_WEIBO, QQ, QQ_WEIBO, ND91
	}

	public enum Gender {
		MALE, FEMALE
	}

	public static TDGAAccount setAccount(String accountId) {
		TalkingDataGA.report("setAccount " + accountId);
		return new TDGAAccount();
	}

	public void setAccountType(AccountType type) {
		TalkingDataGA.report("setAccountType " + type);
	}

	public void setAccountName(String name) {
		TalkingDataGA.report("setAccountName " + name);
	}

	public void setLevel(int level) {
		TalkingDataGA.report("setLevel " + level);
	}

	public void setGender(Gender gender) {
		TalkingDataGA.report("setGender " + gender);
	}

	public void setAge(int age) {
		TalkingDataGA.report("setAge " + age);
	}

	public void setGameServer(String server) {
		TalkingDataGA.report("setGameServer " + server);
	}
}
