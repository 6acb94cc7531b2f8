// Stand-in for the analytics agent (a Umeng MobclickAgent-style SDK). It records nothing and sends nothing.
package com.tracking.analytics;

import android.content.Context;

public class AnalyticsAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onAppExit(Context context) {
    }
}
