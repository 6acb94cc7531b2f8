/*
 * Sends a system broadcast with ACTION_REFRESH through the application singleton, so every
 * receiver registered for that action can reload.
 */
package com.fenratix.customer.util;

import android.content.Intent;

import com.fenratix.customer.application.JmsApplication;

/**
 * 发出"刷新"广播
 */
public class RefreshNotifier {

	public static final String ACTION_REFRESH = "com.fenratix.customer.REFRESH";

	public static void notifyRefresh() {
		JmsApplication.getInstance().sendBroadcast(new Intent(ACTION_REFRESH));
	}
}
