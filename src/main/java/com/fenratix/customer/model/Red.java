/*
 * Serializable voucher record whose fields are filled through setters and read through getters
 * with no logic between. Amounts money and fullMoney are ints, starttime is a String and endtime a
 * long, so the two ends of the validity window use different forms and comparing them needs a
 * conversion first. No serialVersionUID is declared, so Java derives one from the class shape, and
 * changing fields can change it.
 */
package com.fenratix.customer.model;

import java.io.Serializable;

public class Red implements Serializable {

	private String aimg;
	private String awardid;
	/** 商品码 */
	private String barcode;

	/**
	 * 非必须-0 ,必须-1
	 * */
	private String code;
	/** 红包配送时间 **/
	private String deliveryTime;
	/** 红包可使用结束期限 **/
	private long endtime;
	/** 满X钱才能用 - 条件值 */
	private int fullMoney;
	/** 商品名称 */
	private String goodName;
	private String grabsucc;
	/** 红包简介 **/
	private String introduce;
	/** 钱数 **/
	private int money;
	/** 规格名称 **/
	private String name;
	/** 超期金额: 2-过期后不可用、 0-买满才能用钱数之内的商品 **/
	private int overdue;
	/** 领取时间 **/
	private String receivetime;
	/** 条形码 */
	private String serialNumber;
	/** 活动名称 */
	private String source;
	/** 红包可使用开始期限 **/
	private String starttime;
	/** 红包使用状态: 1-可用 2-其它操作 **/
	private int status;
	/***
	 * 规格类型(2-满系、3-免邮券、4-商品赠送券、5-祝福红包、6-分享红包、7-助力红包，8-特定商品)
	 * */
	private int type;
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

	/**
	 * 非必须-0 ,必须-1
	 * */
	public String getCode() {
		// code is a String, so checks compare against "0" or "1" as text, not as ints.
		return code;
	}

	/** 红包配送时间 **/
	public String getDeliveryTime() {
		return deliveryTime;
	}

	/** 红包可使用结束期限 **/
	public long getEndtime() {
		// endtime is numeric, so expiry checks can compare it directly, unlike the text starttime.
		return endtime;
	}

	/** 满X钱才能用 - 条件值 */
	public int getFullMoney() {
		// The threshold is not compared with any order total in this class; for example money 5
		// with fullMoney 50 is stored as given, and callers decide whether the voucher applies.
		return fullMoney;
	}

	/** 商品名称 */
	public String getGoodName() {
		return goodName;
	}

	public String getGrabsucc() {
		return grabsucc;
	}

	/** 红包简介 **/
	public String getIntroduce() {
		return introduce;
	}

	/** 钱数 **/
	public int getMoney() {
		return money;
	}

	/** 规格名称 **/
	public String getName() {
		return name;
	}

	/** 超期金额: 2-过期后不可用、 0-买满才能用钱数之内的商品 **/
	public int getOverdue() {
		// overdue is returned as stored; no check holds it to the values listed on the field.
		return overdue;
	}

	/** 领取时间 **/
	public String getReceivetime() {
		return receivetime;
	}

	/** 条形码 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/** 活动名称 */
	public String getSource() {
		return source;
	}

	/** 红包可使用开始期限 **/
	public String getStarttime() {
		// starttime is text, so ordering it against endtime requires parsing it first.
		return starttime;
	}

	/** 红包使用状态: 1-可用 2-其它操作 **/
	public int getStatus() {
		// status passes through unchecked, so values other than those listed on the field reach
		// callers too.
		return status;
	}

	/***
	 * 规格类型(2-满系、3-免邮券、4-商品赠送券)
	 * */
	public int getType() {
		// The stored int is returned as is; nothing limits it to the type values listed on the
		// field.
		return type;
	}

	/** 规格类型说明 **/
	public String getTypeName() {
		return typeName;
	}

	/** 商品使用过后的反馈结果 **/
	public String getUsetype() {
		// usetype and usetypeDescribe are independent strings; setting one leaves the other
		// untouched.
		return usetype;
	}

	/** 使用过后的结果补充说明 **/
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

	/**
	 * 非必须-0 ,必须-1
	 * */
	public void setCode(String code) {
		this.code = code;
	}

	/** 红包配送时间 **/
	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	/** 红包可使用结束期限 **/
	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	/** 满X钱才能用 - 条件值 */
	public void setFullMoney(int fullMoney) {
		this.fullMoney = fullMoney;
	}

	/** 商品名称 */
	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public void setGrabsucc(String grabsucc) {
		this.grabsucc = grabsucc;
	}

	/** 红包简介 **/
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	/** 钱数 **/
	public void setMoney(int money) {
		this.money = money;
	}

	/** 规格名称 **/
	public void setName(String name) {
		this.name = name;
	}

	/** 超期金额: 2-过期后不可用、 0-买满才能用钱数之内的商品 **/
	public void setOverdue(int overdue) {
		this.overdue = overdue;
	}

	/** 领取时间 **/
	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}

	/** 条形码 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/** 活动名称 */
	public void setSource(String source) {
		this.source = source;
	}

	/** 红包可使用开始期限 **/
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	/** 红包使用状态: 1-可用 2-其它操作 **/
	public void setStatus(int status) {
		this.status = status;
	}

	/***
	 * 规格类型(2-满系、3-免邮券、4-商品赠送券)
	 * */
	public void setType(int type) {
		this.type = type;
	}

	/** 规格类型说明 **/
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/** 商品使用过后的反馈结果 **/
	public void setUsetype(String usetype) {
		this.usetype = usetype;
	}

	/** 使用过后的结果补充说明 **/
	public void setUsetypeDescribe(String usetypeDescribe) {
		this.usetypeDescribe = usetypeDescribe;
	}
}
