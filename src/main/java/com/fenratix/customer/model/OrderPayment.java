/*
 * Carries a payment result: order id, pay type, two long time values, a Payment record and a list
 * of Red vouchers. Payment nests a PayStatus and a list of Paylist entries, and all three are
 * inner, non-static classes, so each instance needs an enclosing object, as in outer.new
 * Payment(). Defaults come from field initializers and constructors: redlist and paylist start
 * empty, and PayStatus starts with code "0" and paytype "-1".
 */
package com.fenratix.customer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 支付结果
 * 
 * */
public class OrderPayment {
	private long delaytime;
	private long deliverydate;
	private String orderid;
	/** 支付方式(0-微信支付、1-阿里支付 ) */
	private String payType;
	private Payment payment;
	/**
	 * Package-private and started as an empty list, so getRedList returns a non-null list unless
	 * setRedList stored null.
	 */
	List<Red> redlist = new ArrayList<Red>();

	public OrderPayment() {
	}

	public long getDelaytime() {
		return delaytime;
	}

	/**
	 * The field is a primitive long, so the returned Long is autoboxed on each call and is never
	 * null.
	 */
	public Long getDeliverydate() {
		return deliverydate;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getPayType() {
		return payType;
	}

	public Payment getPayment() {
		return payment;
	}

	public List<Red> getRedList() {
		return redlist;
	}

	public void setDelaytime(long delaytime) {
		this.delaytime = delaytime;
	}

	public void setDeliverydate(long deliverydate) {
		this.deliverydate = deliverydate;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPayment(Payment payment) {
		this.payment = payment;
	}

	public void setRedList(List<Red> redlist) {
		this.redlist = redlist;
	}

	public class Payment {

		private String date;
		private PayStatus payStatus;
		private List<Paylist> paylist;

		/**
		 * Starting with an empty list keeps getPaylists non-null unless setPaylists stores null.
		 */
		public Payment() {
			paylist = new ArrayList<Paylist>();
		}

		public String getDate() {
			return date;
		}

		public PayStatus getPayStatus() {
			return payStatus;
		}

		public List<Paylist> getPaylists() {
			return paylist;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setPayStatus(PayStatus payStatus) {
			this.payStatus = payStatus;
		}

		public void setPaylists(List<Paylist> paylist) {
			this.paylist = paylist;
		}

		public class PayStatus {

			private String code;
			private String detail;
			private String paytype;

			/**
			 * These defaults hold until a setter replaces them.
			 */
			public PayStatus() {
				code = "0";
				paytype = "-1";
			}

			public String getCode() {
				return code;
			}

			public String getDetail() {
				return detail;
			}

			public String getPaytype() {
				return paytype;
			}

			public void setCode(String code) {
				this.code = code;
			}

			public void setDetail(String detail) {
				this.detail = detail;
			}

			public void setPaytype(String paytype) {
				this.paytype = paytype;
			}

			@Override
			public String toString() {
				// paytype is left out of this text, so two statuses that differ only in paytype
				// print alike.
				return "PayStatus [code=" + code + ", detail=" + detail + "]";
			}

		}

		public class Paylist {

			private int payby;
			private int payed;

			public int getPayby() {
				return payby;
			}

			public int getPayed() {
				return payed;
			}

			public void setPayby(int payby) {
				this.payby = payby;
			}

			public void setPayed(int payed) {
				this.payed = payed;
			}

		}

	}

}
