// Stand-in for the Alipay and WeChat Pay SDKs (and their apps) that util.PayManager hands a payment to, and for their
// servers' notice to the app's backend. No money moves: every payment answers unpaid, unless a test's own call sets the
// outcome with setOutcome(true); a paid one is first told to the backend at the client's base URL (payNotify), as the
// provider's server would.
package com.fenratix.payment;

import com.fenratix.customer.util.JmsApiClient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
        if (paid) notifyPaid(orderid);
        return paid;
    }

    /** The provider's server tells the app's backend that the trade was paid. */
    public static void notifyPaid(String tradeNo) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(JmsApiClient.getAppWebUrl() + "api/payNotify").openConnection();
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(("tradeno=" + URLEncoder.encode(tradeNo, "UTF-8")).getBytes("UTF-8"));
            }
            conn.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException("the backend was not told of the payment", e);
        }
    }
}
