/*
 * Read-only user profile parsed from the server: name, phone number and a sex code.
 */
package com.fenratix.customer.model;

/**
 * 用户资料
 */
public class CustomerInfo {
	private String name;
	private String phonenumber;
	/** 1 先生，2 女士 */
	private int sex;

	public String getName() {
		return name;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public int getSex() {
		return sex;
	}
}
