/*
 * Home page response holding two shop lists, a page size, shop types and banners. Only Stvs has a
 * setter, for its name, so a type's displayed label can be changed locally after parsing.
 */
package com.fenratix.customer.model;

import java.util.List;

public class HomeShopList {
	private int code;
	private List<HomeShop> bigshoplist;
	private List<HomeShop> smallshoplist;
	private int pagesize;
	private List<Stvs> stvs;
	private List<Banner> banners;

	public int getCode() {
		return code;
	}

	public List<HomeShop> getBigshoplist() {
		return bigshoplist;
	}

	public List<HomeShop> getSmallshoplist() {
		return smallshoplist;
	}

	public int getPagesize() {
		return pagesize;
	}

	public List<Stvs> getStvs() {
		return stvs;
	}

	public List<Banner> getBanners() {
		return banners;
	}

	/** 店铺分类 */
	public class Stvs {
		private String typeid;
		private String typename;

		public String getTypeid() {
			return typeid;
		}

		public String getTypename() {
			return typename;
		}

		public void setTypename(String typename) {
			this.typename = typename;
		}
	}
}
