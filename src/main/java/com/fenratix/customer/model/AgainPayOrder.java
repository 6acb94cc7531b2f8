/*
 * Holds the data returned when an existing order is paid again: the order itself, its id and
 * service window, payment and receipt flags, available balance, barcode, red and run-hour lists,
 * and a red type, each exposed through a plain getter and setter.
 */
package com.fenratix.customer.model;

import java.util.List;

public class AgainPayOrder {
    /**
     * The int fields read 0 until set, so an absent value cannot be told apart from a real 0
     * through these getters.
     */
    private int availableBalance;
    /**
     * The list and object fields stay null until set. Getters return the stored reference itself,
     * so callers share any list they receive.
     */
    private List<String> barcodelist;
    private int code;
    private String endservicetime;
    private Order order;
    private String orderid;
    private int paymentflag;
    private int receipt;
    private List<Red> redlist;
    /**
     * Here redtype is a single String, while HomeInfo keeps its redtype as a List<String>, so the
     * two cannot be assigned to each other directly.
     */
    private String redtype;
    private List<Runhours> runhourlist;
    private String startservicetime;

    public int getAvailableBalance() {
        return availableBalance;
    }

    public List<String> getBarcodelist() {
        return barcodelist;
    }

    public int getCode() {
        return code;
    }

    public String getEndservicetime() {
        return endservicetime;
    }

    public Order getOrder() {
        return order;
    }

    public String getOrderid() {
        return orderid;
    }

    public int getPaymentflag() {
        return paymentflag;
    }

    public int getReceipt() {
        return receipt;
    }

    public List<Red> getRedlist() {
        return redlist;
    }

    public String getRedtype() {
        return redtype;
    }

    public List<Runhours> getRunhourlist() {
        return runhourlist;
    }

    public String getStartservicetime() {
        return startservicetime;
    }

    public void setAvailableBalance(int availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setBarcodelist(List<String> barcodelist) {
        this.barcodelist = barcodelist;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEndservicetime(String endservicetime) {
        this.endservicetime = endservicetime;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPaymentflag(int paymentflag) {
        this.paymentflag = paymentflag;
    }

    public void setReceipt(int receipt) {
        this.receipt = receipt;
    }

    public void setRedlist(List<Red> redlist) {
        this.redlist = redlist;
    }

    public void setRedtype(String redtype) {
        this.redtype = redtype;
    }

    public void setRunhourlist(List<Runhours> runhourlist) {
        this.runhourlist = runhourlist;
    }

    public void setStartservicetime(String startservicetime) {
        this.startservicetime = startservicetime;
    }
}
