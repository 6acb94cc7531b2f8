/*
 * Event payload that carries only the id of the address that changed.
 */
package com.fenratix.customer.model;

/**
 * 地址变更事件（EventBus）
 */
public class AddressChange {
	private String addressid;

	public String getAddressid() {
		return addressid;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}
}
