/*
 * Plain holder for five string fields of a push message, code, deliverytime, detail, hang and
 * orderid; none has a default, so each getter returns null until its setter runs.
 */
package com.fenratix.customer.model;

public class PushDetail {
	private String code;
	/**
	 * Delivery time stays as text; nothing here parses it.
	 */
	private String deliverytime;
	private String detail;
	private String hang;
	private String orderid;

	public String getCode() {
		return code;
	}

	public String getDeliverytime() {
		return deliverytime;
	}

	public String getDetail() {
		return detail;
	}

	public String getHang() {
		return hang;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDeliverytime(String deliverytime) {
		this.deliverytime = deliverytime;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setHang(String hang) {
		this.hang = hang;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

}
