/*
 * Serializable record of a user's name, mobile phone and org id, so it can be stored in an Intent
 * or Bundle.
 */
package com.fenratix.customer.model;

import java.io.Serializable;

public class OptUser implements Serializable {
	private String name;
	private String mobilephone;
	private String orgid;

	public String getName() {
		return name;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getOrgid() {
		return orgid;
	}
}
