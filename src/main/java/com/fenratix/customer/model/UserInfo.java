/*
 * Holds the single app-wide record of the customer: profile, account, addresses, reds, hotline and
 * several address slots. Setters keep some fields linked. A new default address clears the
 * location address, a location address updates islocation, and logging out wipes the customer
 * data.
 */
package com.fenratix.customer.model;

import java.util.ArrayList;
import java.util.List;

public class UserInfo {
	/**
	 * Eagerly created instance shared through getInstance; hotline starts as a new HotLine, while
	 * other references start null and the lists empty.
	 */
	private static UserInfo userInfo = new UserInfo();
	private CustomerInfo info;
	private CustomerAccount account;
	private Address defaultAddress;
	private Address locationAddress;
	private Address shoppingcartAddress;
	private HotLine hotline;
	private boolean islogin;
	
	public boolean isIslocation() {
		return islocation;
	}

	/**
	 * Set by setLocationAddress to whether the address it received was non-null.
	 */
	private boolean islocation;
	
	public boolean ischangeshop() {
		return ischangeshop;
	}

	private boolean ischangeshop;

	private List<Address> addresses = new ArrayList<>();
	private List<Red> reds = new ArrayList<>();

	private UserInfo() {
		this.hotline = new HotLine();
	}

	public static UserInfo getInstance() {
		return userInfo;
	}

	public CustomerAccount getAccount() {
		return account;
	}

	public List<Address> getAddresses() {
		return addresses;
	}

	public Address getDefaultAddress() {
		return defaultAddress;
	}

	public HotLine getHotline() {
		return hotline;
	}

	public CustomerInfo getInfo() {
		return info;
	}

	public Address getLocationAddress() {
		return locationAddress;
	}

	public List<Red> getReds() {
		return reds;
	}

	public Address getShoppingcartAddress() {
		return shoppingcartAddress;
	}

	public boolean isIslogin() {
		return islogin;
	}

	public void setAccount(CustomerAccount account) {
		this.account = account;
	}

	public void setAddresses(List<Address> addresses) {
		this.addresses = addresses;
	}

	public void setDefaultAddress(
			Address defaultAddress) {
		this.defaultAddress = defaultAddress;
		// Going through setLocationAddress with null also resets islocation to false.
		setLocationAddress(null);
	}

	public void setHotline(HotLine hotline) {
		this.hotline = hotline;
	}

	public void setInfo(CustomerInfo info) {
		this.info = info;
	}
	
	public void setIschangeshop(boolean ischangeshop) {
		this.ischangeshop = ischangeshop;
	}

	public void setIslogin(boolean islogin) {
		this.islogin = islogin;
		// Logging out empties reds and addresses in place and drops account, info, default and
		// location address; the shopping-cart address, ischangeshop and hotline are kept.
		if(!islogin){
			reds.clear();
			this.defaultAddress = null;
			this.locationAddress = null;
			addresses.clear();
			this.account = null;
			this.info = null;
		}
	}

	public void setLocationAddress(Address locationAddress) {
		if(locationAddress == null)
			islocation = false;
		else
			islocation = true;
		this.locationAddress = locationAddress;
	}

	public void setReds(List<Red> reds) {
		this.reds = reds;
	}

	/**
	 * The cart address and the ischangeshop flag are always written together here.
	 */
	public void setShoppingcartAddress(boolean ischangeshop,Address shoppingcartAddress) {
		this.shoppingcartAddress = shoppingcartAddress;
		this.ischangeshop = ischangeshop;
	}
	
	

}
