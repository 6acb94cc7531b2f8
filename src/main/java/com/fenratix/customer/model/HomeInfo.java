/*
 * Keeps a single process-wide holder for the current shop's state: id and name, barcodes, red
 * activities and red types, delivery fee, start amount, a code, a long flag and the next shop.
 * Other code reads and updates it through getInstance, and SaveOrderCallback writes the fee, start
 * amount and red activities into it when an order is rejected. clear resets the per-shop fields to
 * their starting values.
 */
package com.fenratix.customer.model;

import java.util.List;

public class HomeInfo {

    /**
     * Created eagerly when the class loads, and the private constructor prevents any second
     * instance, so every caller shares this object.
     */
    private static HomeInfo homeInfo = new HomeInfo();

    private List<String> barcodes;

    private String code;

    /**
     * 配送费
     */
    private int fee = 600;
    private boolean islong;

    /**
     * 起送金额
     */
    private int startmoney;
    private String shopid;
    private String shopname;

    private Home nextshop;

    private List<ShopActivity> redactivities;

    private List<String> redtype;

    private HomeInfo() {
    }

    public static HomeInfo getInstance() {
        return homeInfo;
    }

    /**
     * Resets the shop identity, lists, fee and start amount. code, islong and nextshop are not
     * touched and keep their values across a clear.
     */
    public void clear() {
        shopid = null;
        shopname = null;
        barcodes = null;
        redactivities = null;
        redtype = null;
        fee = 600;
        startmoney = 0;
    }

    public List<String> getBarcodes() {
        return barcodes;
    }

    public String getCode() {
        return code;
    }

    public int getFee() {
        return fee;
    }

    public Home getNextshop() {
        return nextshop;
    }

    public List<ShopActivity> getRedactivities() {
        return redactivities;
    }

    public List<String> getRedtype() {
        return redtype;
    }

    public String getShopid() {
        return shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public int getStartmoney() {
        return startmoney;
    }

    /**
     * Named islong rather than getIslong, so tools that look for bean-style getters will not find
     * it under that name.
     */
    public boolean islong() {
        return islong;
    }

    public void setBarcodes(List<String> barcodes) {
        this.barcodes = barcodes;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setIslong(boolean islong) {
        this.islong = islong;
    }

    public void setNextshop(Home nextshop) {
        this.nextshop = nextshop;
    }

    public void setRedactivities(List<ShopActivity> redactivities) {
        this.redactivities = redactivities;
    }

    public void setRedtype(List<String> redtype) {
        this.redtype = redtype;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setStartmoney(int startmoney) {
        this.startmoney = startmoney;
    }
}
