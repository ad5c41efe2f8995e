package com.norvozo.po;

/**
 * One entry of a record list: who bet, when, and how many tickets.
 */
public class UserBet {
	private String userName;
	private String betTime;
	private String betNum;

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getBetTime() {
		return betTime;
	}
	public void setBetTime(String betTime) {
		this.betTime = betTime;
	}
	public String getBetNum() {
		return betNum;
	}
	public void setBetNum(String betNum) {
		this.betNum = betNum;
	}
}
