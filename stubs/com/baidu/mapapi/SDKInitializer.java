// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer. The stand-in map and search need no set-up
// (no key, no native library), so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
