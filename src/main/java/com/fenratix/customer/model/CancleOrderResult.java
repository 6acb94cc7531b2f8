/*
 * Carries the outcome of cancelling an order: a String code, a state description, an int state
 * code and an Order value.
 */
package com.fenratix.customer.model;

public class CancleOrderResult {
    private String code;
    private String statedesc;
    private int statescode;
    private Order status;

    public String getCode() {
        return code;
    }

    /**
     * The getter and setter are named Statecode while the field they read and write is statescode.
     */
    public int getStatecode() {
        return statescode;
    }

    public String getStatedesc() {
        return statedesc;
    }

    public Order getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatecode(int statescode) {
        this.statescode = statescode;
    }

    public void setStatedesc(String statedesc) {
        this.statedesc = statedesc;
    }

    public void setStatus(Order status) {
        this.status = status;
    }
}
