/*
 * Sets up process-wide services when the app starts and exposes the Application as a static
 * singleton for code that has no Context of its own.
 */
package com.fenratix.customer.application;

import android.app.Application;
import android.content.Context;

import com.fenratix.customer.util.CrashHandler;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;

public class JmsApplication extends Application {

	private static JmsApplication instance;

	public static JmsApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so the initialisers below, and anything they call, can already use getInstance
		// or getContext; before onCreate both return null.
		instance = this;
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
		CrashHandler.getInstance().init(this);
		// CrashHandler becomes the handler for uncaught exceptions on every thread that has none
		// of its own.
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
		SDKInitializer.initialize(this);
		JPushInterface.init(this);
	}
}
