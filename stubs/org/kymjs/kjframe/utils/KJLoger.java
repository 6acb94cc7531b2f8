// Stand-in for KJFrame's logger KJLoger: debug messages go to android.util.Log.
package org.kymjs.kjframe.utils;

import android.util.Log;

public class KJLoger {

    public static void debug(String msg) {
        Log.d("debug", msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
