/*
 * Builds the order-share query string, so order id 42 gives "?orderid=42".
 */
package com.fenratix.customer.util;

/**
 * 订单分享链接的参数
 */
public class ShareUrlBuilder {
    public static String buildQuery(String orderid) {
        return "?orderid=" + orderid;
    }
}
