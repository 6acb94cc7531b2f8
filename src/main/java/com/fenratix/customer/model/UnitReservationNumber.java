/*
 * Carries a list of bound cards and a trade_no string, each card described by the nested Bind
 * fields.
 */
package com.fenratix.customer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UnitReservationNumber {
	private ArrayList<Bind> bindInfo;// 绑卡
	private String trade_no;// 预留数

	public ArrayList<Bind> getBindInfo() {
		return bindInfo;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setBindInfo(ArrayList<Bind> bindInfo) {
		this.bindInfo = bindInfo;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	/**
	 * Bind is a non-static inner class, so each instance holds a reference to an enclosing
	 * UnitReservationNumber.
	 */
	public class Bind implements Serializable{
		public int id;
		public String merCustId;// 客户号
		public String merId;// 平台编号
		public String lastFourCardid;//最后四位
		public String bankname;
		public String usrPayAgreementId;//协议Id
		public String usrBusiAgreementId;//协议Id
		public String gateId;//平台方自己定的支付类型
		public String banking;//银行英文名称
		public String mediaId;
		public String mediaTyp;
		public String payType;
		/**
		 * Selection flag reached through its own accessors, unlike the public card fields.
		 */
		private boolean isCheck;
		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}

		public Bind (){}
	}

}
