/*
 * Serializable result bundling an int code, counts of bad and good reviews, and the list of
 * OrderDiscussRes entries themselves.
 */
package com.fenratix.customer.model;

import java.io.Serializable;
import java.util.List;

public class OrderDiscussList implements Serializable {
	/** 差评 */
	private int bad;
	private int code;
	/** 好评 */
	private int goods;
	/**
	 * No initializer, so getList returns null until setList runs; the bad and goods counts are set
	 * separately and are not derived from this list.
	 */
	private List<OrderDiscussRes> list;

	public int getBad() {
		return bad;
	}

	public int getCode() {
		return code;
	}

	public int getGoods() {
		return goods;
	}

	public List<OrderDiscussRes> getList() {
		return list;
	}

	public void setBad(int bad) {
		this.bad = bad;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setGoods(int goods) {
		this.goods = goods;
	}

	public void setList(List<OrderDiscussRes> list) {
		this.list = list;
	}
}
