/*
 * Covers choosing where the home tab delivers to: a saved address, or a place searched in a city
 * picked from the city list. choose taps a view, opens the screen that tap started for a result,
 * lets the lambda work in it, then returns that screen's result to the caller. Calls nest, so a
 * city pick inside the place screen is handed back before the place itself. Each test ends by
 * waiting for the home tab's shop list and address label to follow the choice.
 */
package com.fenratix.customer.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenratix.customer.AppStartTest;
import com.fenratix.customer.R;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.util.JmsApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3, choosing the delivery place: a saved address, or a place found in the chosen city, back to the home tab. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryPlaceTest extends HomeSteps {

    /** Taps the view and passes back the result of the screen it opens, which the user works in. */
    private static void choose(Activity from, View tap, java.util.function.Consumer<Activity> work) {
        tap.performClick();
        // The screen is taken from the caller's for-result starts, so the tapped view must start
        // it with startActivityForResult.
        Activity screen = open(shadowOf(from).getNextStartedActivityForResult().intent);
        work.accept(screen);
        returnResult(from, screen);
    }

    @Test
    public void aSavedAddressChosenForTheEmptyHomeListsItsShopsAndBecomesTheDefault() {
        loginAs("13900000921");
        saveAddress(31.2304, 121.4737, "人民大道200号");
        saveAddress(30.2450, 120.1800, "城站路3号");
        MainActivity main = AppStartTest.startToMain();
        idleUntil(() -> main.findViewById(R.id.ll_noshop).getVisibility() == View.VISIBLE);

        choose(main, main.findViewById(R.id.tv_change_addr), places -> {
            ListView saved = places.findViewById(R.id.add_address);
            assertEquals(3, saved.getCount()); // the "locate me" row, then the saved addresses
            // Index 2 is the second saved address, 城站路3号, because index 0 is the locate-me row.
            View second = saved.getAdapter().getView(2, null, saved);
            assertTrue(texts(second).contains("杭州市上城区城站路3号"));
            second.performClick();
        });
        idleUntil(() -> shops(main).equals(asList("星橙水果(城站店)")));
        assertEquals("城站路3号", text(main, R.id.tv_address));
        // The chosen address also becomes the default on the backend: the fetched addresses list
        // it with type 1.
        idleUntil(() -> call(cb -> JmsApiClient.getInstance().getAddresses(cb)).matches(".*\"addr\":\"城站路3号\",\"type\":1.*"));
    }

    @Test
    public void aPlaceFoundInTheChosenCityListsTheShopsThere() {
        MainActivity main = AppStartTest.startToMain();
        // Without a login, the home tab first lists two shops.
        idleUntil(() -> shops(main).size() == 2);

        choose(main, main.findViewById(R.id.tv_address), places -> {
            assertEquals("杭州市", text(places, R.id.tv_address_head_title));
            EditText search = places.findViewById(R.id.et_home_search);
            ListView found = places.findViewById(R.id.new_home_address_all);
            search.setText("火车站");
            // The 火车站 search finds one place in 杭州市. Switching to 上海市 finds none and shows the
            // no-address view, and switching back finds it again, so results follow the city in
            // the title.
            idleUntil(() -> found.getCount() == 1);
            for (String city : asList("上海市", "杭州市")) {
                choose(places, places.findViewById(R.id.tv_address_head_title), cities -> {
                    assertTrue(shown(cities).contains("当前城市：" + text(places, R.id.tv_address_head_title)));
                    ListView list = cities.findViewById(R.id.city_list);
                    // The city list items are strings; the loop clicks the one equal to the wanted
                    // city.
                    for (int i = 0; i < list.getCount(); i++)
                        if (city.equals(list.getItemAtPosition(i))) shadowOf(list).performItemClick(i);
                });
                assertEquals(city, text(places, R.id.tv_address_head_title));
                search.setText("火车站");
                idleUntil(() -> city.equals("上海市") ? places.findViewById(R.id.new_home_no_address).getVisibility() == View.VISIBLE
                        && found.getCount() == 0 : found.getCount() == 1);
            }
            // The found row shows the place name and then its street.
            assertEquals(asList("杭州火车站", "环城东路1号"), texts(found.getAdapter().getView(0, null, found)));
            found.getAdapter().getView(0, null, found).performClick();
        });
        idleUntil(() -> shops(main).equals(asList("星橙水果(城站店)")));
        assertEquals("杭州火车站", text(main, R.id.tv_address));
    }
}
