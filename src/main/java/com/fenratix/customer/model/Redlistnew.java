/*
 * Holds one page of results as plain mutable state: a code, a list of Red entries, and the page
 * number and page size, which are kept as strings. The nested Orderlist type is a separate record
 * of strings plus one int. It is tied to a Redlistnew instance through a final reference given at
 * construction. Nothing here validates, copies or parses values. Every getter returns the stored
 * reference as it was set, so object fields read as null until their setter runs.
 */
package com.fenratix.customer.model;

import java.io.Serializable;
import java.util.List;

public class Redlistnew {
    private String code;
    /**
     * The element type is Red, not the nested Orderlist class declared below, so changing one of
     * those types does not change the other.
     */
    private List<Red> orderlist;
    /**
     * Page number and page size are strings, so callers must parse them, and a non-numeric value
     * is stored as it is.
     */
    private String pageno;
    private String pagesize;

    public String getCode() {
        return this.code;
    }

    /**
     * Returns the same list object that was set, so changes made through it are seen by every
     * holder of this instance.
     */
    public List<Red> getOrderlist() {
        return this.orderlist;
    }

    public String getPageno() {
        return this.pageno;
    }

    public String getPagesize() {
        return this.pagesize;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOrderlist(List<Red> orderlist) {
        this.orderlist = orderlist;
    }

    public void setPageno(String pageno) {
        this.pageno = pageno;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Static nested record with no implicit outer instance, so the owning Redlistnew is passed in
     * explicitly and kept final.
     */
    public static class Orderlist implements Serializable {
        private String aimg;
        private String awardid;
        private String barcode;
        private String deliveryTime;
        private String endtime;
        /**
         * Set once by the constructor and never reassigned, and no getter exposes it.
         */
        final Redlistnew redlistnew;
        private String goodName;
        private String grabsucc;
        private String introduce;
        /**
         * Kept as a string and no arithmetic is done on it here, so formatting and rounding stay
         * with whoever parses it.
         */
        private String money;
        private String name;
        /**
         * The only primitive field in this record, so it reads as 0 rather than null before
         * setOverdue is called.
         */
        private int overdue;
        private String receivetime;
        private String redsubsidy;
        private String serialNumber;
        private String starttime;
        private String type;
        private String usetypeDescribe;

        public Orderlist(Redlistnew redlistnew) {
            this.redlistnew = redlistnew;
        }

        public String getAimg() {
            return this.aimg;
        }

        public String getAwardid() {
            return this.awardid;
        }

        public String getBarcode() {
            return this.barcode;
        }

        public String getDeliveryTime() {
            return this.deliveryTime;
        }

        public String getEndtime() {
            return this.endtime;
        }

        public String getGoodName() {
            return this.goodName;
        }

        public String getGrabsucc() {
            return this.grabsucc;
        }

        public String getIntroduce() {
            return this.introduce;
        }

        public String getMoney() {
            return this.money;
        }

        public String getName() {
            return this.name;
        }

        public int getOverdue() {
            return this.overdue;
        }

        public String getReceivetime() {
            return this.receivetime;
        }

        public String getRedsubsidy() {
            return this.redsubsidy;
        }

        public String getSerialNumber() {
            return this.serialNumber;
        }

        public String getStarttime() {
            return this.starttime;
        }

        public String getType() {
            return this.type;
        }

        public String getUsetypeDescribe() {
            return this.usetypeDescribe;
        }

        public void setAimg(String aimg) {
            this.aimg = aimg;
        }

        public void setAwardid(String awardid) {
            this.awardid = awardid;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public void setGrabsucc(String grabsucc) {
            this.grabsucc = grabsucc;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOverdue(int overdue) {
            this.overdue = overdue;
        }

        public void setReceivetime(String receivetime) {
            this.receivetime = receivetime;
        }

        public void setRedsubsidy(String redsubsidy) {
            this.redsubsidy = redsubsidy;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUsetypeDescribe(String usetypeDescribe) {
            this.usetypeDescribe = usetypeDescribe;
        }
    }
}
