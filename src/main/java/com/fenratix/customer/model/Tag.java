/*
 * Groups products under a tag, holding the tag's id, its name and the product list, with plain
 * getters and setters.
 */
package com.fenratix.customer.model;

import java.util.List;

public class Tag {
	
	private String tagid;
	private String tagname;
	private List<Product> productlist;

	public List<Product> getProductlist() {
		return productlist;
	}

	public String getTagid() {
		return tagid;
	}

	public String getTagname() {
		return tagname;
	}

	public void setProductlist(List<Product> productlist) {
		this.productlist = productlist;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

}
