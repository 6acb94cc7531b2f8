// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap. Nothing is drawn; it keeps the map status and
// "my position", and, like the real map, tells its status listener (on the main thread) when the status is set.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnMapStatusChangeListener listener;
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private MyLocationData myLocationData;

    BaiduMap() {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        final MapStatus status = update.status;
        mapStatus = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMapStatusChangeStart(status);
                    listener.onMapStatusChange(status);
                    listener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }
}
