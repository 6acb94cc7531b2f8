// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one location fix with its address.
package com.baidu.location;

public class BDLocation {
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private String province;
    private String city;
    private String district;
    private String addrStr;

    BDLocation(int locType, double latitude, double longitude, float radius,
               String province, String city, String district, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.province = province;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
    }

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getAddrStr() { return addrStr; }
    /**
     * Only the address has a setter in this stub; the SDK's BDLocation also has public setters for
     * the type, coordinates and radius.
     */
    public void setAddrStr(String addrStr) { this.addrStr = addrStr; }
}
