/*
 * Holds one page of voucher entries: a String code, page number and page size as strings, and a
 * list of Orderlist records. Orderlist is a static nested class, so it can be built without a
 * Redlist instance, unlike the inner classes in OrderPayment and Product. Every Orderlist field,
 * money, fullMoney, status and type included, is a String, so arithmetic or comparisons need
 * parsing first. Redlist itself does not implement Serializable, while each Orderlist does.
 */
package com.fenratix.customer.model;

import java.io.Serializable;
import java.util.List;

public class Redlist {
	private String code;
	private List<Orderlist> orderlist;
	/**
	 * Paging values are text; for example "3" and "20" must be parsed to 3 and 20 before any
	 * offset math.
	 */
	private String pageno;
	private String pagesize;

	public String getCode() {
		return code;
	}

	public List<Orderlist> getOrderlist() {
		return orderlist;
	}

	public String getPageno() {
		return pageno;
	}

	public String getPagesize() {
		return pagesize;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setOrderlist(List<Orderlist> orderlist) {
		this.orderlist = orderlist;
	}

	public void setPageno(String pageno) {
		this.pageno = pageno;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * Serializable without a serialVersionUID, so Java derives one from the class shape, and field
	 * changes can alter it.
	 */
	public static class Orderlist implements Serializable {

		private String aimg;
		private String awardid;
		private String barcode;
		private String deliveryTime;
		/**
		 * endtime is a String here but a long in Red, so moving a record between the two models
		 * means parsing.
		 */
		private String endtime;
		 /** 满X钱才能用 - 条件值 */
		private String fullMoney;
		/**
		 * 1-注册 2-充值 3-下单 4-上月下单 5-前月下单 6-邀请 7-邀请好友 8-新客 9-摇
		 * */
		private String getMoneyType;
		/** 商品名称 */
		private String goodName;
		private String grabsucc;
		private String introduce;
		private String isfirst;

		/** 钱数 **/
		private String money;
		/** 规格名称 **/
		private String name;

		/** 购买方式 */
		private String paymode;
		private String receivetime;
		/** 红包钱补贴 */
		private String redsubsidy;
		/** 条形码 */
		private String serialNumber;
		/** 活动名称 */
		private String source;
		private String starttime;
		/** 红包使用状态: 下单金额:1 未达目标金额，2 可以使用，3，已使用 */
		private String status;
		/**
		 * 红包种类[1-多种包](2-满系、3-免邮券、4-商品赠送券、5-祝福红包、6-分享红包、7-助力红包、8-新客红包、9-摇红包)
		 * */
		private String type;
		/** 规格类型说明 **/
		private String typeName;
		/** 商品使用过后的反馈结果 **/
		private String usetype;
		/** 使用过后的结果补充说明 **/
		private String usetypeDescribe;

		public String getAimg() {
			return aimg;
		}

		public String getAwardid() {
			return awardid;
		}

		public String getBarcode() {
			return barcode;
		}

		public String getDeliveryTime() {
			return deliveryTime;
		}

		public String getEndtime() {
			return endtime;
		}

		/**
		 * 满X钱才能用 - 条件值
		 */
		public String getFullMoney() {
			// The threshold is text; comparing it with an order amount needs a numeric parse, for
			// example "50" to 50.
			return fullMoney;
		}

		/**
		 * 1-注册 2-充值 3-下单 4-上月下单 5-前月下单 6-邀请 7-邀请好友 8-新客 9-摇
		 * */
		public String getGetMoneyType() {
			// Because the field name starts with get, its JavaBeans accessor becomes
			// getGetMoneyType, and bean tools see the property as getMoneyType.
			return getMoneyType;
		}

		public String getGoodName() {
			return goodName;
		}

		public String getGrabsucc() {
			return grabsucc;
		}

		public String getIntroduce() {
			return introduce;
		}

		public String getIsfirst() {
			return isfirst;
		}

		public String getMoney() {
			// Parsing this with Integer.parseInt throws NumberFormatException on null, empty or
			// non-numeric text, so callers must handle those cases.
			return money;
		}

		public String getName() {
			return name;
		}

		/** 购买方式 */
		public String getPaymode() {
			return paymode;
		}

		public String getReceivetime() {
			return receivetime;
		}

		/**
		 * The subsidy is kept as text just like money, and no link between the two is enforced
		 * here.
		 */
		public String getRedsubsidy() {
			return redsubsidy;
		}

		/** 条形码 */
		public String getSerialNumber() {
			return serialNumber;
		}

		public String getSource() {
			return source;
		}

		public String getStarttime() {
			return starttime;
		}

		/**
		 * status is text, so a check for value 2 needs "2".equals(getStatus()), which also returns
		 * false rather than throwing when status is null.
		 */
		public String getStatus() {
			return status;
		}

		/**
		 * 红包种类[1-多种包](2-满系、3-免邮券、4-商品赠送券、5-祝福红包、6-分享红包、7-助力红包、8-新客红包、9-摇红包)
		 * */
		public String getType() {
			// Likewise "5".equals(getType()) tests for type 5 and yields false, without an
			// exception, when type is null.
			return type;
		}

		public String getTypeName() {
			return typeName;
		}

		public String getUsetype() {
			return usetype;
		}

		public String getUsetypeDescribe() {
			return usetypeDescribe;
		}

		public void setAimg(String aimg) {
			this.aimg = aimg;
		}

		public void setAwardid(String awardid) {
			this.awardid = awardid;
		}

		public void setBarcode(String barcode) {
			this.barcode = barcode;
		}

		public void setDeliveryTime(String deliveryTime) {
			this.deliveryTime = deliveryTime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		/**
		 * 满X钱才能用 - 条件值
		 */
		public void setFullMoney(String fullMoney) {
			this.fullMoney = fullMoney;
		}

		/**
		 * 1-注册 2-充值 3-下单 4-上月下单 5-前月下单 6-邀请 7-邀请好友 8-新客 9-摇
		 * */
		public void setGetMoneyType(String getMoneyType) {
			this.getMoneyType = getMoneyType;
		}

		public void setGoodName(String goodName) {
			this.goodName = goodName;
		}

		public void setGrabsucc(String grabsucc) {
			this.grabsucc = grabsucc;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public void setIsfirst(String isfirst) {
			this.isfirst = isfirst;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public void setName(String name) {
			this.name = name;
		}

		/** 购买方式 */
		public void setPaymode(String paymode) {
			this.paymode = paymode;
		}

		public void setReceivetime(String receivetime) {
			this.receivetime = receivetime;
		}

		/** 红包钱补贴 */
		public void setRedsubsidy(String redsubsidy) {
			this.redsubsidy = redsubsidy;
		}

		/** 条形码 */
		public void setSerialNumber(String serialNumber) {
			this.serialNumber = serialNumber;
		}

		/** 活动名称 */
		public void setSource(String source) {
			this.source = source;
		}

		public void setStarttime(String starttime) {
			this.starttime = starttime;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		/**
		 * 红包种类[1-多种包](2-满系、3-免邮券、4-商品赠送券、5-祝福红包、6-分享红包、7-助力红包、8-新客红包、9-摇红包)
		 * */
		public void setType(String type) {
			this.type = type;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		public void setUsetype(String usetype) {
			this.usetype = usetype;
		}

		public void setUsetypeDescribe(String usetypeDescribe) {
			this.usetypeDescribe = usetypeDescribe;
		}

	}
}
