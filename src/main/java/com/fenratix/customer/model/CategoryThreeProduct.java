/*
 * Response wrapper holding a list of products under the key productlist.
 */
package com.fenratix.customer.model;

import java.util.List;

public class CategoryThreeProduct {
    private List<Product> productlist;

    public List<Product> getProductlist() {
        return productlist;
    }
}
