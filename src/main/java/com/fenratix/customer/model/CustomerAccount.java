/*
 * Holds an int available amount and an int on/off switch value, both 0 until set.
 */
package com.fenratix.customer.model;

public class CustomerAccount {
    private int availableaccount;
    private int onoffbutton;

    public int getAvailableaccount() {
        return availableaccount;
    }

    public int getOnoffbutton() {
        return onoffbutton;
    }

    public void setAvailableaccount(int availableaccount) {
        this.availableaccount = availableaccount;
    }

    public void setOnoffbutton(int onoffbutton) {
        this.onoffbutton = onoffbutton;
    }
}
