/*
 * A shop entry parsed by Gson from the home list, with read-only getters; SearchShop.Shoplist
 * extends it to add a range flag. RedActivities holds only a name per activity. An integer field
 * such as startmoney that is absent from the JSON reads as 0.
 */
package com.fenratix.customer.model;

import java.util.List;

/**
 * 首页店铺列表中的店铺
 */
public class HomeShop {
	private String shopid;
	private String shopLongName;
	private String shopperimg;
	private String dis;
	private int completedCount;
	private int startmoney;
	private String runrules;
	private int redflag;
	private List<RedActivities> redActivities;

	public String getShopid() {
		return shopid;
	}

	public String getShopLongName() {
		return shopLongName;
	}

	public String getShopperimg() {
		return shopperimg;
	}

	public String getDis() {
		return dis;
	}

	public int getCompletedCount() {
		return completedCount;
	}

	public int getStartmoney() {
		return startmoney;
	}

	public String getRunrules() {
		return runrules;
	}

	public int getRedflag() {
		return redflag;
	}

	public List<RedActivities> getRedActivities() {
		return redActivities;
	}

	public class RedActivities {
		private String name;

		public String getName() {
			return name;
		}
	}
}
