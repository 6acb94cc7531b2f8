/*
 * Holds one shop's products in the cart and is Serializable, with shop id, name and products
 * marked @Expose for Gson.
 */
package com.fenratix.customer.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Shoppinglist  implements Serializable{

	@Expose
	private String shopid;
	@Expose
	private String shopname = "";
	/**
	 * Number of distinct products, kept in step by ShoppingCart.addProduct rather than derived
	 * from products.
	 */
	private int subtotal;
	private int count;
	@Expose
	private ArrayList<Product> products = new ArrayList<>();
	public int getCount() {
		return count;
	}
	/**
	 * Returns the live backing list, so callers that add or remove products change this list
	 * directly.
	 */
	public List<Product> getProducts() {
		return products;
	}

	public String getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public int getSubtotal() {
		return subtotal;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setProducts(ArrayList<Product> products) {
		this.products = products;
	}
	
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public void setSubtotal(int subtotal) {
		this.subtotal = subtotal;
	}

	@Override
	public String toString() {
		return "Shoppinglist [shopid=" + shopid + ", shopname=" + shopname
				+ ", subtotal=" + subtotal + ", products=" + products + "]";
	}

}
