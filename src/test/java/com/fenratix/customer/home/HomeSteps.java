package com.fenratix.customer.home;

import com.fenratix.customer.StandInTest;
import com.fenratix.customer.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** Steps the home tab's tests share: a user's delivery addresses at the stand-in, and the shops the home tab lists. */
abstract class HomeSteps extends StandInTest {

    /** Saves a delivery address for the logged-in user; the first one saved is the default. */
    static void saveAddress(double lat, double lng, String addr) {
        // The address goes into the JSON unescaped, so it must hold no single quote.
        addAddress("{name:'李四',mobile:'13800000000',province:'浙江省',city:'杭州市',dist:'上城区',addr:'" + addr
                + "',gps:{latitude:" + lat + ",longitude:" + lng + "}}");
    }

    /** The shop names the home tab lists, in order. */
    static List<String> shops(MainActivity main) {
        List<String> names = new ArrayList<>();
        // Only texts starting with 星橙 count, which skips the bar's sort and category labels in the
        // same list.
        for (String t : texts(main.pageFragment.lv_newshop)) if (t.startsWith("星橙")) names.add(t);
        return names;
    }
}
