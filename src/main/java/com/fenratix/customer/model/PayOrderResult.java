/*
 * Result of a payment call: a status and start and end times, all kept as text.
 */
package com.fenratix.customer.model;

public class PayOrderResult {
	private String status;
	private String starttime;
	private String endtime;

	public String getStatus() {
		return status;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}
}
