// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient. There is no GPS here: after start() it
// reports once, on the main thread, to every registered listener the position that the Java system
// property "baidu.location" gives as "lat,lng,province,city,district,address" (default: a point in 杭州 西湖区).
// With the property "baidu.location.off" set to "true" it reports a failure (BDLocation.TypeCriteriaException).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT_LOCATION = "30.2741,120.1551,浙江省,杭州市,西湖区,浙江省杭州市西湖区杭大路15号";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    /** Asks for one fix; it reaches the listeners registered when it is delivered, unless stop() came first. */
    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started)
                    return;
                BDLocation location = currentLocation();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
                    l.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation currentLocation() {
        if ("true".equals(System.getProperty("baidu.location.off")))
            return new BDLocation(BDLocation.TypeCriteriaException, 4.9E-324, 4.9E-324, 0f, null, null, null, null);
        String[] f = System.getProperty("baidu.location", DEFAULT_LOCATION).split(",", 6);
        return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()),
                30f, part(f, 2), part(f, 3), part(f, 4), part(f, 5));
    }

    private static String part(String[] f, int i) {
        return f.length > i ? f[i].trim() : null;
    }
}
