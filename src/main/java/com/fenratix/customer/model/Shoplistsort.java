/*
 * Same two-list shape as ShopList but with HomeShop elements and no page size: a code plus big and
 * small lists, stored and returned by reference without copies or checks, and null until set.
 */
package com.fenratix.customer.model;

import java.util.List;

public class Shoplistsort {

    private List<HomeShop> bigshoplist;
    private int code;
    private List<HomeShop> smallshoplist;

    public List<HomeShop> getBigshoplist() {
        return bigshoplist;
    }

    public int getCode() {
        return code;
    }

    public List<HomeShop> getSmallshoplist() {
        return smallshoplist;
    }

    public void setBigshoplist(List<HomeShop> bigshoplist) {
        this.bigshoplist = bigshoplist;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSmallshoplist(List<HomeShop> smallshoplist) {
        this.smallshoplist = smallshoplist;
    }
}
