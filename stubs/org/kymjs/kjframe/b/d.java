// Stand-in for KJFrame's obfuscated logger org.kymjs.kjframe.b.d (KJLoger): debug messages go to android.util.Log.
package org.kymjs.kjframe.b;

import android.util.Log;

public class d {

    public static void debug(String msg) {
        Log.d("debug", msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
