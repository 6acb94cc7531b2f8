// Stand-in for the Baidu map SDK's com.baidu.mapapi.utils.CoordinateConverter. The stand-in's map and search use one
// coordinate system, so convert() hands the coordinate back unchanged.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType { COMMON }

    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    public LatLng convert() {
        return coord;
    }
}
