/*
 * Groups a brand's id and name with the list of Product entries under it; the list stays null
 * until set and is returned by reference.
 */
package com.fenratix.customer.model;

import java.util.List;

public class Brand {
    private String brandId;
    private String brandName;
    private List<Product> productlist;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public List<Product> getProductlist() {
        return productlist;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setProductlist(List<Product> productlist) {
        this.productlist = productlist;
    }
}
