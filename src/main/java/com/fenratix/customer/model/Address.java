/*
 * A Serializable delivery address that Gson reads from and writes to the server, filling the
 * private fields by reflection. Gps holds the coordinates and is an inner class, so each Gps
 * instance belongs to an Address.
 */
package com.fenratix.customer.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {
	/**
	 * Has no setter, so the id only comes from parsed server data; an address built locally leaves
	 * it null, and Gson omits null fields when addAddress serializes it.
	 */
	private String addressid;
	private String name;
	private String mobile;
	private String province;
	private String city;
	private String dist;
	private String addr;
	/** 1 为默认地址 */
	private int type;
	/**
	 * Gps is Serializable too, so a whole Address can be put into an Intent or Bundle.
	 */
	private Gps gps;

	public String getAddressid() {
		return addressid;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDist() {
		return dist;
	}

	public String getAddr() {
		return addr;
	}

	public int getType() {
		return type;
	}

	public Gps getGps() {
		return gps;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDist(String dist) {
		this.dist = dist;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setGps(Gps gps) {
		this.gps = gps;
	}

	public class Gps implements Serializable {
		private double latitude;
		private double longitude;

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
	}
}
