package com.fenratix.customer.activity;

import static com.fenratix.customer.StandInTest.texts;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.wheel.weidget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** The province → city → district wheels of MeAddAddressActivity, fed by ProvinceCityDistrictInit's data file. */
@RunWith(RobolectricTestRunner.class)
public class AddressWheelsTest {

    static void pick(Dialog dialog, int wheel, String item) {
        WheelView w = (WheelView) dialog.findViewById(wheel);
        for (int i = 0; i < w.getChildCount(); i++) {
            if (((TextView) w.getChildAt(i)).getText().toString().equals(item)) {
                w.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(item + " not on the wheel: " + texts(w));
    }

    static String[] shown(Dialog dialog, int wheel) {
        return texts(dialog.findViewById(wheel)).toArray(new String[0]);
    }

    @Test
    public void eachWheelRefillsTheNextAndTheChoiceBecomesTheRange() {
        MeAddAddressActivity activity = Robolectric.buildActivity(MeAddAddressActivity.class).setup().get();
        activity.ShowSelect();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("[杭州市, 宁波市]", Arrays.toString(shown(dialog, R.id.id_city)));

        pick(dialog, R.id.id_district, "江干区");
        pick(dialog, R.id.id_city, "宁波市");
        assertEquals("[海曙区, 江北区, 鄞州区]", Arrays.toString(shown(dialog, R.id.id_district)));
        pick(dialog, R.id.id_district, "鄞州区");
        dialog.findViewById(R.id.dialog_content_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("浙江省宁波市鄞州区", activity.tv_pcd.getText().toString());

        activity.ShowSelect();
        dialog = ShadowDialog.getLatestDialog();
        pick(dialog, R.id.id_city, "宁波市");
        pick(dialog, R.id.id_province, "北京市");
        assertEquals("[北京市]", Arrays.toString(shown(dialog, R.id.id_city)));
        assertEquals("东城区", activity.provinceCityDistrict.mCurrentDistrictName);
        pick(dialog, R.id.id_district, "朝阳区");
        assertEquals("100020", activity.provinceCityDistrict.mCurrentZipCode);
        dialog.findViewById(R.id.dialog_content_confirm).performClick();
        assertEquals("北京市朝阳区", activity.tv_pcd.getText().toString()); // a city-level province is not named twice
    }
}
