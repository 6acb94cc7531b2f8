/*
 * Response body holding the user's saved addresses under the key location.
 */
package com.fenratix.customer.model;

import java.util.List;

public class AddressList {
	private List<Address> location;

	public List<Address> getLocation() {
		return location;
	}
}
