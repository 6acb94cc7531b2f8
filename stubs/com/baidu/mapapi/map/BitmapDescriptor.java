// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor (a marker image; only passed as null here).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
