/*
 * Describes one recharge card option: a string id and name, integer amounts for face value and
 * three reward variants, and an int type flag. Only accessors exist, so any total such as parvalue
 * plus reward is worked out by callers.
 */
package com.fenratix.customer.model;

/**
 * 
 * 充值对象
 */
public class Recharge {

	/** 卡id */
	private String cardid;
	/** 名称 */
	private String name;
	/** 面值/首次充值值 */
	private int parvalue;
	/** 赠送金额 */
	private int reward;
	/** 当天充值赠送金额 */
	private int rewardforpop;
	/** 注册赠送金额 */
	private int rewardforregiste;
	/** 是否首次充值(0-非首次、1-首次)、赠送 */
	private int type;

	public String getCardid() {
		return cardid;
	}

	public String getName() {
		return name;
	}

	public int getParvalue() {
		return parvalue;
	}

	public int getReward() {
		return reward;
	}

	public int getRewardforpop() {
		return rewardforpop;
	}

	public int getRewardforregiste() {
		return rewardforregiste;
	}

	/**
	 * No check limits type to the documented values; any int that is set is returned unchanged.
	 */
	public int getType() {
		return type;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParvalue(int parvalue) {
		this.parvalue = parvalue;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	public void setRewardforpop(int rewardforpop) {
		this.rewardforpop = rewardforpop;
	}

	public void setRewardforregiste(int rewardforregiste) {
		this.rewardforregiste = rewardforregiste;
	}

	public void setType(int type) {
		this.type = type;
	}

}
