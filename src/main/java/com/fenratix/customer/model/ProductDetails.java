/*
 * Product detail response: the product itself plus a list of further products returned with it.
 */
package com.fenratix.customer.model;

import java.util.List;

public class ProductDetails {
	private Product product;
	private List<Product> list;

	public Product getProduct() {
		return product;
	}

	public List<Product> getList() {
		return list;
	}
}
