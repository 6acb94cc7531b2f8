/*
 * Pairs a String code with a list of Red vouchers; the list has no initializer, so getRedlist
 * returns null until setRedlist runs.
 */
package com.fenratix.customer.model;

import java.util.List;

public class RedResult {
	private String code;
	private List<Red> redlist;

	public String getCode() {
		return code;
	}

	public List<Red> getRedlist() {
		return redlist;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setRedlist(List<Red> redlist) {
		this.redlist = redlist;
	}
}
