/*
 * Serializable holder pairing an int code with a list of OptUser entries and a sweepCode string,
 * all exposed through plain accessors.
 */
package com.fenratix.customer.model;

import java.io.Serializable;
import java.util.List;

public class OptLogin implements Serializable {
	private int code;
	private List<OptUser> opts;
	private String sweepCode;

	public int getCode() {
		return code;
	}

	public List<OptUser> getOpts() {
		return opts;
	}

	public String getSweepCode() {
		return sweepCode;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * The given list is stored by reference, so later changes the caller makes to it show through
	 * getOpts.
	 */
	public void setOpts(List<OptUser> opts) {
		this.opts = opts;
	}

	public void setSweepCode(String sweepCode) {
		this.sweepCode = sweepCode;
	}

}
