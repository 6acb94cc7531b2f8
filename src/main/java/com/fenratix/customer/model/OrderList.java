/*
 * Pairs an int code with a list of Order objects; the list has no initializer and stays null until
 * setOrderlist runs.
 */
package com.fenratix.customer.model;

import java.util.List;

public class OrderList {
	
	private int code;
	private List<Order> orderlist;

	public int getCode() {
		return code;
	}

	public List<Order> getOrderlist() {
		return orderlist;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setOrderlist(List<Order> orderlist) {
		this.orderlist = orderlist;
	}

}
