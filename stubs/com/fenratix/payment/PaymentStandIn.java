// Stand-in for the Alipay and WeChat Pay SDKs (and their apps) that util.PayManager hands a payment to.
// No money moves: every payment answers unpaid, unless a test's own call sets the outcome with setOutcome(true).
package com.fenratix.payment;

public class PaymentStandIn {

    private static boolean paid;
    /** the last payment handed over: channel ("alipay"/"wechat"), order id and amount in fen */
    public static String lastChannel;
    public static String lastOrderid;
    public static int lastAmount;

    public static void setOutcome(boolean paid) {
        PaymentStandIn.paid = paid;
    }

    /** returns true when paid */
    public static boolean pay(String channel, String orderid, int amount) {
        lastChannel = channel;
        lastOrderid = orderid;
        lastAmount = amount;
        return paid;
    }
}
