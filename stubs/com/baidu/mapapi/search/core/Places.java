// Part of the stand-in for the Baidu search SDK (not an SDK class): the small list of places that the stand-in
// GeoCoder, PoiSearch and SuggestionSearch answer from, around the stand-in location's default point in 杭州.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Places {
    /** How far (km) a reverse geocode looks for places around a point. */
    private static final double NEAR_KM = 20;

    public static class Place {
        public final String name, street, province, city, district;
        public final LatLng location;

        Place(String name, String street, String district, double lat, double lng) {
            this.name = name;
            this.street = street;
            // Every place lies in 杭州市, so a search naming another city finds nothing, unlike the
            // real search services.
            this.province = "浙江省";
            this.city = "杭州市";
            this.district = district;
            this.location = new LatLng(lat, lng);
        }

        public String fullAddress() {
            return province + city + district + street;
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = street;
            info.city = city;
            info.location = location;
            info.type = PoiInfo.POITYPE.POINT;
            return info;
        }
    }

    private static final List<Place> ALL = new ArrayList<Place>();

    static {
        ALL.add(new Place("嘉华国际商务中心", "杭大路15号", "西湖区", 30.2741, 120.1551));
        ALL.add(new Place("黄龙体育中心", "黄龙路1号", "西湖区", 30.2713, 120.1361));
        ALL.add(new Place("浙江大学玉泉校区", "浙大路38号", "西湖区", 30.2652, 120.1246));
        ALL.add(new Place("华星时代广场", "文三路478号", "西湖区", 30.2790, 120.1330));
        ALL.add(new Place("断桥残雪", "北山街", "西湖区", 30.2590, 120.1517));
        ALL.add(new Place("西溪国家湿地公园", "天目山路518号", "西湖区", 30.2707, 120.0760));
        ALL.add(new Place("武林广场", "武林广场1号", "拱墅区", 30.2765, 120.1636));
        ALL.add(new Place("西湖文化广场", "中山北路580号", "拱墅区", 30.2790, 120.1655));
        ALL.add(new Place("浙江省人民医院", "上塘路158号", "拱墅区", 30.2868, 120.1640));
        ALL.add(new Place("湖滨银泰in77", "延安路258号", "上城区", 30.2577, 120.1637));
        ALL.add(new Place("河坊街", "河坊街", "上城区", 30.2428, 120.1695));
        ALL.add(new Place("杭州火车站", "环城东路1号", "上城区", 30.2435, 120.1826));
    }

    /** The places in the city (any city if empty) whose name or address holds the keyword. */
    public static List<Place> search(String keyword, String city) {
        List<Place> found = new ArrayList<Place>();
        if (keyword == null || keyword.trim().length() == 0)
            return found;
        String k = keyword.trim();
        for (Place p : ALL) {
            if (inCity(p, city) && (p.name.contains(k) || p.fullAddress().contains(k)))
                found.add(p);
        }
        return found;
    }

    /** The places within NEAR_KM of the point, nearest first. */
    public static List<Place> near(final LatLng point) {
        List<Place> found = new ArrayList<Place>();
        if (point == null)
            return found;
        for (Place p : ALL) {
            if (distanceKm(point, p.location) <= NEAR_KM)
                found.add(p);
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distanceKm(point, a.location), distanceKm(point, b.location));
            }
        });
        return found;
    }

    static boolean inCity(Place p, String city) {
        if (city == null || city.trim().length() == 0)
            return true;
        String c = city.trim();
        return p.city.contains(c) || c.contains(p.city);
    }

    static double distanceKm(LatLng a, LatLng b) {
        double r = Math.PI / 180;
        double dLat = (b.latitude - a.latitude) * r;
        double dLng = (b.longitude - a.longitude) * r;
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(a.latitude * r) * Math.cos(b.latitude * r) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
