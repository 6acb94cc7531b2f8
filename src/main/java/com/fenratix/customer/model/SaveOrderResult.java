/*
 * Holds the outcome of saving an order as a flat set of fields filled through setters. These cover
 * a result code, order identifiers, a creation time, fee and start amounts, a service time window,
 * an activity list, run hours and a list of strings. Values are stored and returned by reference
 * with no validation, so object fields stay null until set and primitive fields start at 0.
 */
package com.fenratix.customer.model;

import java.util.ArrayList;
import java.util.List;

public class SaveOrderResult {
    /**
     * Typed as the nested Cart of Order, and this class only holds the reference.
     */
    private Order.Cart cart;
    private int code;
    /**
     * A long, unlike the other numeric fields, so values above Integer.MAX_VALUE fit without
     * overflow.
     */
    private long createdate;
    /**
     * Start and end service times are plain strings, and no format is enforced on them here.
     */
    private String endservicetime;
    /**
     * Fee and start money are ints, and this class applies no unit or scale to them.
     */
    private int fee;
    private List<ShopActivity> lra;
    private String orderid;
    private String orderidview;
    private int paymentflag;
    private int receipt;
    /**
     * Declared as a concrete ArrayList of the top-level Runhours type, not Shop's nested one, so
     * setRunhourlist accepts only an ArrayList and not any other List.
     */
    private ArrayList<Runhours> runhourlist;
    private List<String> shelvesgoods;
    private int startmoney;
    private String startservicetime;

    public Order.Cart getCart() {
        return this.cart;
    }

    public int getCode() {
        return this.code;
    }

    public long getCreatedate() {
        return this.createdate;
    }

    public String getEndservicetime() {
        return this.endservicetime;
    }

    public int getFee() {
        return this.fee;
    }

    public List<ShopActivity> getLra() {
        return this.lra;
    }

    public String getOrderid() {
        return this.orderid;
    }

    public String getOrderidview() {
        return this.orderidview;
    }

    public int getPaymentflag() {
        return this.paymentflag;
    }

    public int getReceipt() {
        return this.receipt;
    }

    public ArrayList<Runhours> getRunhourlist() {
        return this.runhourlist;
    }

    public List<String> getShelvesgoods() {
        return this.shelvesgoods;
    }

    public int getStartmoney() {
        return this.startmoney;
    }

    public String getStartservicetime() {
        return this.startservicetime;
    }

    public void setCart(Order.Cart cart) {
        this.cart = cart;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public void setEndservicetime(String endservicetime) {
        this.endservicetime = endservicetime;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setLra(List<ShopActivity> lra) {
        this.lra = lra;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrderidview(String orderidview) {
        this.orderidview = orderidview;
    }

    public void setPaymentflag(int paymentflag) {
        this.paymentflag = paymentflag;
    }

    public void setReceipt(int receipt) {
        this.receipt = receipt;
    }

    public void setRunhourlist(ArrayList<Runhours> runhourlist) {
        this.runhourlist = runhourlist;
    }

    public void setShelvesgoods(List<String> shelvesgoods) {
        this.shelvesgoods = shelvesgoods;
    }

    public void setStartmoney(int startmoney) {
        this.startmoney = startmoney;
    }

    public void setStartservicetime(String startservicetime) {
        this.startservicetime = startservicetime;
    }
}
