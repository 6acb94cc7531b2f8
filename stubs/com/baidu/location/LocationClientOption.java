// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption. The stand-in LocationClient always
// gives the same kind of fix, with its address, so no option changes anything.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving }

    public void setLocationMode(LocationMode mode) { }
    public void setAddrType(String addrType) { }
    public void setCoorType(String coorType) { }
    public void setIsNeedAddress(boolean need) { }
    public void setIsNeedLocationDescribe(boolean need) { }
    public void setIsNeedLocationPoiList(boolean need) { }
    public void setOpenGps(boolean open) { }
    public void setScanSpan(int scanSpan) { }
    public void setTimeOut(int timeOut) { }
}
