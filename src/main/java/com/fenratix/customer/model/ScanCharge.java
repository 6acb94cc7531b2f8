/*
 * Bundles one Recharge and one Red as a pair of references; setRedbag stores its argument in the
 * redbag field, and both getters return null until set.
 */
package com.fenratix.customer.model;

public class ScanCharge {
    private Recharge recharge;
    private Red redbag;

    public Recharge getRecharge() {
        return this.recharge;
    }

    public Red getRedbag() {
        return this.redbag;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public void setRedbag(Red red) {
        this.redbag = red;
    }
}
