/*
 * Holds a string code alongside one Red voucher object, reached through plain getters and setters.
 */
package com.fenratix.customer.model;

/**
 * 祝福敲门红包
 */
public class KnockRed {
	private String code;
	private Red rl;

	public String getCode() {
		return code;
	}

	public Red getRl() {
		return rl;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setRl(Red rl) {
		this.rl = rl;
	}

}
