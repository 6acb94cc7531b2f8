/*
 * Wraps a list of Income records, each a flat set of String fields describing one income or
 * deposit entry: status, ids, dates, amount, type, payment description, reason and remarks.
 */
package com.fenratix.customer.model;

import java.util.List;

public class CustomerIncome {
    /**
     * Null until set, and getResult hands back the stored list itself.
     */
    private List<Income> result;

    public List<Income> getResult() {
        return result;
    }

    public void setResult(List<Income> result) {
        this.result = result;
    }

    /**
     * Income is a non-static inner class, so each instance is bound to an enclosing CustomerIncome
     * and must be created as outer.new Income() outside this class.
     */
    public class Income {

        private String applystatus;
        private String cid;
        private String creationdate;
        /**
         * deposit is a String, so any arithmetic on the amount needs parsing by the caller.
         */
        private String deposit;
        private String incometype;
        private String orderidsy;
        private String paymentDes;
        private String reason;
        private String remarks;
        private String userid;

        public String getApplystatus() {
            return applystatus;
        }

        public void setApplystatus(String applystatus) {
            this.applystatus = applystatus;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCreationdate() {
            return creationdate;
        }

        public void setCreationdate(String creationdate) {
            this.creationdate = creationdate;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getIncometype() {
            return incometype;
        }

        public void setIncometype(String incometype) {
            this.incometype = incometype;
        }

        public String getOrderidsy() {
            return orderidsy;
        }

        public void setOrderidsy(String orderidsy) {
            this.orderidsy = orderidsy;
        }

        public String getPaymentDes() {
            return paymentDes;
        }

        public void setPaymentDes(String paymentDes) {
            this.paymentDes = paymentDes;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
