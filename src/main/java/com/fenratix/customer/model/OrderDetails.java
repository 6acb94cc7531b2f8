/*
 * Wraps a single Order together with an int code; both are read and written through plain
 * accessors.
 */
package com.fenratix.customer.model;

/**
 * 订单明细
 */
public class OrderDetails {
	private int code;
	private Order vo;

	public int getCode() {
		return code;
	}

	public Order getVo() {
		return vo;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setVo(Order vo) {
		this.vo = vo;
	}

}
