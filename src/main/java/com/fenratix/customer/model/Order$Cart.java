package com.fenratix.customer.model;

import java.util.List;

/**
 * 订单的购物车部分（金额单位：分，时间单位：秒）
 */
public class Order$Cart {
	private List<Shoppinglist> shoppinglist;
	private long deliverydate;
	private long deliveryEndDate;
	private long deliverytime;
	private int fee;
	private int full;
	private int freightSys;
	private int pay;
	private int refund;
	private int off;
	private int rednew;
	private int nine;
	private int knock;

	public List<Shoppinglist> getShoppinglist() {
		return shoppinglist;
	}

	public long getDeliverydate() {
		return deliverydate;
	}

	public long getDeliveryEndDate() {
		return deliveryEndDate;
	}

	public long getDeliverytime() {
		return deliverytime;
	}

	public int getFee() {
		return fee;
	}

	public int getFull() {
		return full;
	}

	public int getFreightSys() {
		return freightSys;
	}

	public int getPay() {
		return pay;
	}

	public int getRefund() {
		return refund;
	}

	public int getOff() {
		return off;
	}

	public int getRednew() {
		return rednew;
	}

	public int getNine() {
		return nine;
	}

	public int getKnock() {
		return knock;
	}
}
