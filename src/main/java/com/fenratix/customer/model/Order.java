/*
 * Holds one order as plain data: its ids, state code and text, money and time values, and its
 * shops, address, cart, delivery and payment parts. Most fields have only getters, and a few have
 * setters. Equality and hash come from orderid alone, so an Order built with just an id and a new
 * state code matches any other Order object with that id. Cart is a static nested class.
 * Delivering, Deliver, Payment and PayStatus are inner classes, so each instance belongs to an
 * enclosing Order.
 */
package com.fenratix.customer.model;

import java.util.List;

/**
 * 订单
 */
public class Order {
	private String orderid;
	private String orderidview;
	/**
	 * OrderActions.deleteOrder sets -1 here on the Order it builds for a deleted order.
	 */
	private int statecode;
	private String statedesc;
	private String confirmcode;
	private int comments;
	private String discuss;
	private int goodsbuytotalmoney;
	private long createdate;
	private long cosingtime;
	private long refundtime;
	private List<Shop> shops;
	private Address address;
	private Cart cart;
	private Delivering delivering;
	private Payment payment;

	public String getOrderid() {
		return orderid;
	}

	/** 同一订单号即同一订单（推送、列表按订单号查找和移除） */
	@Override
	public boolean equals(Object o) {
		// Identity is checked first. Otherwise the other object must be an Order, and this orderid
		// must be non-null and equal to its orderid. Two distinct orders whose ids are both null
		// are therefore unequal.
		return o == this || o instanceof Order && orderid != null && orderid.equals(((Order) o).orderid);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0. Equal orders always share a non-null id, so their hashes agree.
		return orderid == null ? 0 : orderid.hashCode();
	}

	public String getOrderidview() {
		return orderidview;
	}

	public int getStatecode() {
		return statecode;
	}

	public String getStatedesc() {
		return statedesc;
	}

	public String getConfirmcode() {
		return confirmcode;
	}

	public int getComments() {
		return comments;
	}

	public String getDiscuss() {
		return discuss;
	}

	public int getGoodsbuytotalmoney() {
		return goodsbuytotalmoney;
	}

	public long getCreatedate() {
		return createdate;
	}

	public long getCosingtime() {
		return cosingtime;
	}

	public long getRefundtime() {
		return refundtime;
	}

	public List<Shop> getShops() {
		return shops;
	}

	public Address getAddress() {
		return address;
	}

	public Cart getCart() {
		return cart;
	}

	public Delivering getDelivering() {
		return delivering;
	}

	public Payment getPayment() {
		return payment;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setStatecode(int statecode) {
		this.statecode = statecode;
	}

	public void setStatedesc(String statedesc) {
		this.statedesc = statedesc;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public void setDiscuss(String discuss) {
		this.discuss = discuss;
	}

	public void setGoodsbuytotalmoney(int goodsbuytotalmoney) {
		this.goodsbuytotalmoney = goodsbuytotalmoney;
	}

	/**
	 * OrderActions.openOrderDetail reads the first element, so the list must be non-null and
	 * non-empty for that call.
	 */
	public void setShops(List<Shop> shops) {
		this.shops = shops;
	}

	/** 配送信息 */
	public class Delivering {
		private Deliver deliver;

		public Deliver getDeliver() {
			return deliver;
		}
	}

	/** 配送员 */
	public class Deliver {
		private String name;
		private int praiseno;
		public String staffimg;
		public String staffname;
		public String staffphone;

		public String getName() {
			return name;
		}

		public int getPraiseno() {
			return praiseno;
		}
	}

	public class Payment {
		private PayStatus payStatus;

		public PayStatus getPayStatus() {
			return payStatus;
		}

		public class PayStatus {
			/** 1 货到付款 */
			private int paytype;

			public int getPaytype() {
				return paytype;
			}
		}
	}

	/**
	 * 订单的购物车部分（金额单位：分，时间单位：秒）
	 */
	public static class Cart {
		/**
		 * The Javadoc above gives the units for the Cart fields: amounts are in fen and times are
		 * in seconds.
		 */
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
}
