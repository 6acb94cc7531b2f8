/*
 * Shop search response whose entries reuse every HomeShop field and add rangeflag, which Gson
 * fills along with the inherited fields.
 */
package com.fenratix.customer.model;

import java.util.List;

/**
 * 店铺搜索结果（不带 Result 外壳）
 */
public class SearchShop {
	private List<Shoplist> list;

	public List<Shoplist> getList() {
		return list;
	}

	public class Shoplist extends HomeShop {
		/** 0 在配送范围内 */
		private int rangeflag;

		public int getRangeflag() {
			return rangeflag;
		}
	}
}
