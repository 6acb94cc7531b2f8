/*
 * Promotion record with a type code, a fullMoney amount, a money amount and a serial; only the two
 * amounts can be changed after parsing.
 */
package com.fenratix.customer.model;

/**
 * 店铺促销活动（type 18 为满减运费）
 */
public class ShopActivity {
	private int type;
	private int fullMoney;
	private int money;
	private String serial;

	public int getType() {
		return type;
	}

	public int getFullMoney() {
		return fullMoney;
	}

	public int getMoney() {
		return money;
	}

	public String getSerial() {
		return serial;
	}

	public void setFullMoney(int fullMoney) {
		this.fullMoney = fullMoney;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
