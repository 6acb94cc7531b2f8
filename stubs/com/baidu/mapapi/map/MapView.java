// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView: a plain, empty View that holds a BaiduMap.
// Used in layouts as <com.baidu.mapapi.map.MapView .../>.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here; the real MapView manages its map's lifecycle through these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
