/*
 * Holds the NetworkUtil created when this class loads, which getInstance returns.
 */
package com.fenratix.customer.util;

public class NetworkUtilHolder {

    static NetworkUtil instance = new NetworkUtil();
}
