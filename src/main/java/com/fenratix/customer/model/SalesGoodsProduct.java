/*
 * Pairs an image string with a list of Product entries; both are stored and returned by reference
 * with no copying or checks, and read as null until set.
 */
package com.fenratix.customer.model;

import java.util.List;

public class SalesGoodsProduct {
    private String img;
    private List<Product> productlist;

    public String getImg() {
        return this.img;
    }

    public List<Product> getProductlist() {
        return this.productlist;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setProductlist(List<Product> productlist) {
        this.productlist = productlist;
    }
}
