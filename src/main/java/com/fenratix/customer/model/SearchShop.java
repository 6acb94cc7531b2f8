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

	public class Shoplist {
		private String shopid;
		private String shopLongName;
		private String shopperimg;
		private String dis;
		private int completedCount;
		private int startmoney;
		private String runrules;
		/** 0 在配送范围内 */
		private int rangeflag;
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

		public int getRangeflag() {
			return rangeflag;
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
}
