// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus: the map's centre (the zoom is not kept: nothing is drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;

    MapStatus(LatLng target) {
        this.target = target;
    }

    public static class Builder {
        private LatLng target;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target);
        }
    }
}
