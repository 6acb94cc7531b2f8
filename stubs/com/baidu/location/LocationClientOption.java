// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption. The stand-in always gives the address;
// of the options only setOpenGps counts (it makes the fix a GPS one rather than a network one).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving }

    boolean openGps;

    public void setLocationMode(LocationMode mode) { }
    public void setAddrType(String addrType) { }
    public void setCoorType(String coorType) { }
    public void setIsNeedAddress(boolean need) { }
    public void setIsNeedLocationDescribe(boolean need) { }
    public void setIsNeedLocationPoiList(boolean need) { }
    public void setOpenGps(boolean open) { this.openGps = open; }
    public void setScanSpan(int scanSpan) { }
    public void setTimeOut(int timeOut) { }
}
