/*
 * Lets a payment flow report either success or failure to its caller.
 */
package com.fenratix.customer.util;

/**
 * 支付结果回调
 */
public interface PayCallback {
	void onsuccess();

	void onfailure();
}
