/*
 * Describes a shop as a Serializable bean with identity and display fields, permit image strings,
 * ordering rules and amounts, an address, and two shapes of opening hours. The runhourlist holds
 * ShopRunhours entries, each pairing order hours with run hours built from Begintime1 and Endtime1
 * values. shophours holds a single Shoptime whose toString renders a begin~end range. Each nested
 * class keeps a final owner reference from its constructor, so serializing one also writes that
 * owner's whole object graph when the reference is non-null.
 */
package com.fenratix.customer.model;

import java.io.Serializable;
import java.util.List;

public class Shop implements Serializable{
	
	private String businessid;
	private int issmallshop;
	private String foodpermit;
	private int receipt;//是否送发票
	private String publicnotice;
	/**
	 * Distinct from phoneNumber below, with its own accessor pair (getPhonenumber versus
	 * getPhoneNumber), so the two are separate values and setting one leaves the other unchanged.
	 */
	private String phonenumber;
	private String shopname;
	private String shopLongName;
	private String shopperimg;//商家头像
	private String shopimg;
	private String shopid;
	private String shopnamecolor;
	private String healthpermit;
	private String tobaccomonopoly;
	private String liquorretail;
	private String taxregistration;
	/**
	 * Rule and amount fields are ints that default to 0 when never set, and this class gives their
	 * values no meaning.
	 */
	private int freerules;
	private int runrules;
	private String phoneNumber;
	private int startmoney;
	private String status;
	private int total;
	private Address address;
	private int completedCount;//完成订单数量
	private List<ShopRunhours> runhourlist;
	/**
	 * Exposed under two property names, Shoptime and Shophours, through two getter/setter pairs
	 * that share this one field.
	 */
	private Shoptime shophours;

	public Address getAddress() {
		return this.address;
	}

	public int getCompletedCount() {
		return this.completedCount;
	}

	public String getDis() {
		return this.dis;
	}

	public int getFreerules() {
		return this.freerules;
	}

	/**
	 * Declared among the methods but still an ordinary instance field, backing getDis and setDis.
	 */
	private String dis;

	public int getIssmallshop() {
		return this.issmallshop;
	}

	/**
	 * Reads the liquorretail field; the accessor name and the field name differ, so a rename on
	 * either side must keep them paired.
	 */
	public String getJiuleiimg() {
		return this.liquorretail;
	}

	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public String getPhonenumber() {
		return this.phonenumber;
	}

	public String getPublicnotice() {
		return this.publicnotice;
	}

	public int getReceipt() {
		return this.receipt;
	}

	public List<ShopRunhours> getRunhourlist() {
		return this.runhourlist;
	}

	public int getRunrules() {
		return this.runrules;
	}

	/**
	 * Backed by foodpermit, another accessor pair whose name differs from its field, like those
	 * for taxregistration, healthpermit, tobaccomonopoly and businessid.
	 */
	public String getShipinimg() {
		return this.foodpermit;
	}

	public String getShopid() {
		return this.shopid;
	}

	public String getShopimg() {
		return this.shopimg;
	}

	public String getShopname() {
		return this.shopname;
	}

	public String getShopnamecolor() {
		return this.shopnamecolor;
	}

	public String getShopperimg() {
		return this.shopperimg;
	}

	/**
	 * Returns the same shophours field as getShophours.
	 */
	public Shoptime getShoptime() {
		return this.shophours;
	}

	public String getShuiwuimg() {
		return this.taxregistration;
	}

	public int getStartmoney() {
		return this.startmoney;
	}

	public String getStatus() {
		return this.status;
	}

	public int getTotal() {
		return this.total;
	}

	public String getWeishengimg() {
		return this.healthpermit;
	}

	public String getYancaoimg() {
		return this.tobaccomonopoly;
	}

	/**
	 * Reads businessid, not a field of the same name as the accessor.
	 */
	public String getYinyeimg() {
		return this.businessid;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public void setCompletedCount(int completedCount) {
		this.completedCount = completedCount;
	}

	public void setDis(String dis) {
		this.dis = dis;
	}

	public void setFreerules(int freerules) {
		this.freerules = freerules;
	}

	public void setIssmallshop(int issmallshop) {
		this.issmallshop = issmallshop;
	}

	public void setJiuleiimg(String liquorretail) {
		this.liquorretail = liquorretail;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public void setPublicnotice(String publicnotice) {
		this.publicnotice = publicnotice;
	}

	public void setReceipt(int receipt) {
		this.receipt = receipt;
	}

	public void setRunhourlist(List<ShopRunhours> runhourlist) {
		this.runhourlist = runhourlist;
	}

	public void setRunrules(int runrules) {
		this.runrules = runrules;
	}

	public void setShipinimg(String foodpermit) {
		this.foodpermit = foodpermit;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setShopimg(String shopimg) {
		this.shopimg = shopimg;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public void setShopnamecolor(String shopnamecolor) {
		this.shopnamecolor = shopnamecolor;
	}

	public void setShopperimg(String shopperimg) {
		this.shopperimg = shopperimg;
	}

	public void setShoptime(Shoptime shopTime) {
		this.shophours = shopTime;
	}

	public void setShuiwuimg(String taxregistration) {
		this.taxregistration = taxregistration;
	}

	public void setStartmoney(int startmoney) {
		this.startmoney = startmoney;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setWeishengimg(String healthpermit) {
		this.healthpermit = healthpermit;
	}

	public void setYancaoimg(String tobaccomonopoly) {
		this.tobaccomonopoly = tobaccomonopoly;
	}

	public void setYinyeimg(String businessid) {
		this.businessid = businessid;
	}
	/**
	 * Second accessor pair for shophours, so a value set through setShoptime is read back here,
	 * and a value set here is read back through getShoptime.
	 */
	public Shoptime getShophours() {
		return shophours;
	}
	public void setShophours(Shoptime shophours) {
		this.shophours = shophours;
	}

	public String getShopLongName() {
		return shopLongName;
	}

	public void setShopLongName(String shopLongName) {
		this.shopLongName = shopLongName;
	}

	/**
	 * Static nested time value holding an int hour and a string minute, with the owning Shop
	 * passed in and kept final.
	 */
	public static class Begintime1 implements Serializable {
		private int hour;
		private String minute;
		final Shop shop;

		public Begintime1(Shop shop) {
			this.shop = shop;
		}

		/**
		 * The hour is not padded, so hour 9 yields 9 rather than 09 when rendered.
		 */
		public int getHour() {
			return this.hour;
		}

		/**
		 * Pads a one-character minute with a leading zero, so "5" becomes "05" while "30" and ""
		 * are returned unchanged; a null minute throws NullPointerException because length() is
		 * called first.
		 */
		public String getMinute() {
			return this.minute.length() == 1 ? "0" + this.minute : this.minute;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}

		public void setMinute(String minute) {
			this.minute = minute;
		}
	}

	/**
	 * Same shape and minute padding as Begintime1 but a separate type, so a Begintime1 cannot be
	 * passed where an Endtime1 is expected.
	 */
	public static class Endtime1 implements Serializable {
		private int hour;
		private String minute;
		final Shop shop;

		public Endtime1(Shop shop) {
			this.shop = shop;
		}

		public int getHour() {
			return this.hour;
		}

		public String getMinute() {
			return this.minute.length() == 1 ? "0" + this.minute : this.minute;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}

		public void setMinute(String minute) {
			this.minute = minute;
		}
	}

	/**
	 * One entry of the shop's run-hours list, pairing an OrderHours window with a Runhours window,
	 * both nested types declared below.
	 */
	public static class ShopRunhours implements Serializable {
		private OrderHours orderhours;
		/**
		 * Resolves to the nested ShopRunhours.Runhours, which shadows this package's top-level
		 * Runhours inside this class; the getter and setter use that nested type too.
		 */
		private Runhours runhours;
		final Shop shop;

		public ShopRunhours(Shop shop) {
			this.shop = shop;
		}

		public OrderHours getOrderhours() {
			return this.orderhours;
		}

		public Runhours getRunhours() {
			return this.runhours;
		}

		public void setOrderhours(OrderHours shopRunhoursOrderHours) {
			this.orderhours = shopRunhoursOrderHours;
		}

		public void setRunhours(Runhours shopRunhoursRunhours) {
			this.runhours = shopRunhoursRunhours;
		}

		/**
		 * Begin and end of the order window as Begintime1 and Endtime1 values, each null until its
		 * setter runs.
		 */
		public static class OrderHours implements Serializable {
			private Begintime1 begintime;
			private Endtime1 endtime;
			final ShopRunhours shopRunhours;

			public OrderHours(ShopRunhours shopRunhours) {
				this.shopRunhours = shopRunhours;
			}

			public Begintime1 getBegintime() {
				return this.begintime;
			}

			public Endtime1 getEndtime() {
				return this.endtime;
			}

			public void setBegintime(Begintime1 shopBeginTime) {
				this.begintime = shopBeginTime;
			}

			public void setEndtime(Endtime1 shopEndTime) {
				this.endtime = shopEndTime;
			}
		}

		/**
		 * Same begin/end pair as OrderHours plus an int delay that reads as 0 until set.
		 */
		public static class Runhours implements Serializable {
			private Begintime1 begintime;
			private int delaytime;
			private Endtime1 endtime;
			final ShopRunhours shopRunhours;

			public Runhours(ShopRunhours shopRunhours) {
				this.shopRunhours = shopRunhours;
			}

			public Begintime1 getBegintime() {
				return this.begintime;
			}

			public int getDelaytime() {
				return this.delaytime;
			}

			public Endtime1 getEndtime() {
				return this.endtime;
			}

			public void setBegintime(Begintime1 shopBeginTime) {
				this.begintime = shopBeginTime;
			}

			public void setDelaytime(int delaytime) {
				this.delaytime = delaytime;
			}

			public void setEndtime(Endtime1 shopEndTime) {
				this.endtime = shopEndTime;
			}
		}
	}

	/**
	 * Holds the shop hours both as strings (alltime, begintime, endtime) and as structured
	 * Begintime1/Endtime1 values; the two forms are stored separately and setting one does not
	 * update the other.
	 */
	public static class Shoptime implements Serializable {
		private String alltime;
		private String begintime;
		private Begintime1 begintime1;
		private String endtime;
		private Endtime1 endtime1;
		final Shop shop;

		public Shoptime(Shop shop) {
			this.shop = shop;
		}

		public String getAlltime() {
			return this.alltime;
		}

		public String getBegintime() {
			return this.begintime;
		}

		public Begintime1 getBegintime1() {
			return this.begintime1;
		}

		public String getEndtime() {
			return this.endtime;
		}

		public Endtime1 getEndtime1() {
			return this.endtime1;
		}

		public void setAlltime(String alltime) {
			this.alltime = alltime;
		}

		public void setBegintime(String begintime) {
			this.begintime = begintime;
		}

		public void setBegintime1(Begintime1 shopBeginTime) {
			this.begintime1 = shopBeginTime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public void setEndtime1(Endtime1 shopEndTime) {
			this.endtime1 = shopEndTime;
		}

		@Override
		public String toString() {
			// Builds hour:minute~hour:minute from the structured fields only and ignores the
			// string fields. For example, begin hour 8 with minute "0" and end hour 22 with minute
			// "30" give "8:00~22:30". It throws NullPointerException if begintime1, endtime1 or
			// either minute is null.
			return this.begintime1.getHour() + ":" + this.begintime1
				   .getMinute() + "~" + this.endtime1.getHour() + ":" + this.endtime1.getMinute();
		}
	}
}
