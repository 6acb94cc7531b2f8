// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (the listener LocationClient reports to).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
