/*
 * Pairs a category id and name with the products in that category; the product list is null until
 * set and is returned by reference.
 */
package com.fenratix.customer.model;

import java.util.List;

public class CategoryTwoProduct {
    private String categoryid;
    private String categoryname;
    private List<Product> productlist;

    public String getCategoryid() {
        return categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public List<Product> getProductlist() {
        return productlist;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public void setProductlist(List<Product> productlist) {
        this.productlist = productlist;
    }
}
