package com.fenratix.customer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.location.BDLocation;
import com.fenratix.customer.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LocationHelper hands the position that the location stand-in reports to its callback, or its failure. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest extends StandInTest {
    private final BDLocation[] found = new BDLocation[1], failed = new BDLocation[1];
    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationSuccess(BDLocation location) { found[0] = location; }

        @Override
        public void onLocationFailed(BDLocation location) { failed[0] = location; }
    };

    @Test
    public void theSetPositionReachesTheCallback() {
        System.setProperty("baidu.location", "30.2587,120.1686,浙江省,杭州市,上城区,浙江省杭州市上城区湖滨路1号");
        LocationHelper.requestLocation(callback, true);
        idleUntil(() -> found[0] != null);
        assertEquals(30.2587, found[0].getLatitude(), 1e-9);
        assertEquals(120.1686, found[0].getLongitude(), 1e-9);
        assertEquals("杭州市", found[0].getCity());
        assertEquals("浙江省杭州市上城区湖滨路1号", found[0].getAddrStr());
        assertNull(failed[0]);
    }

    @Test
    public void locationOffReachesTheFailurePath() {
        System.setProperty("baidu.location.off", "true");
        LocationHelper.requestLocation(callback, true);
        idleUntil(() -> failed[0] != null);
        assertEquals(BDLocation.TypeCriteriaException, failed[0].getLocType());
        assertNull(found[0]);
    }
}
