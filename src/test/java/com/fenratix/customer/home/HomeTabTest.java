/*
 * Robolectric tests of the home tab's shop list. Each test logs in and saves an address, or sets a
 * location system property, then starts the main screen and idles until the list or a view has
 * settled before it asserts. Shop names come from shops() in HomeSteps, which keeps only the rows
 * that begin with the shop prefix, so the bar and header rows in the same list are skipped. row()
 * and popup() work as a pair: row() finds the list row that holds a sort or category bar, and
 * popup() taps that bar and returns the popup's inner content, whose items the test then clicks.
 */
package com.fenratix.customer.home;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenratix.customer.AppStartTest;
import com.fenratix.customer.R;
import com.fenratix.customer.activity.LoginMainActivity;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.fragment.NewPageFragment;
import com.fenratix.customer.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 2, the home tab: the shops near the default address or the located position, their sort and category, the empty view. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends HomeSteps {

    /** The first row of the shop list holding the view. */
    private static View row(MainActivity main, int id) {
        // The list is a pull-to-refresh wrapper, and its rows live in the inner RecyclerView, so
        // only the children laid out at this moment are searched.
        RecyclerView list = (RecyclerView) main.pageFragment.lv_newshop.getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(id) != null) return list.getChildAt(i);
        // Throwing an assertion instead of returning null makes a missing bar report the id it
        // looked for, rather than fail later with a NullPointerException.
        throw new AssertionError("no row holds " + id);
    }

    /** Taps the list's sort or category bar and returns the content of the popup it opens. */
    private static ViewGroup popup(MainActivity main, int bar) {
        row(main, bar).findViewById(bar).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); // the bar opens its popup a moment later
        assertTrue(popup().isShowing());
        // The content view wraps the list or layout that holds the items, so its first child is
        // what the caller clicks or reads.
        return (ViewGroup) ((ViewGroup) popup().getContentView()).getChildAt(0);
    }

    @Test
    public void listsTheShopsNearTheDefaultAddressAndRelistsThemOnSortCategoryAndPullDown() {
        loginAs("13900000911");
        saveAddress(30.2530, 120.1640, "延安路98号"); // within reach of all three shops
        MainActivity main = AppStartTest.startToMain();
        // Both conditions are awaited together, so the steps below start only after the startup
        // popup has appeared as well.
        idleUntil(() -> shops(main).size() == 3 && popup() != null); // and the new customer's red packets
        assertEquals("延安路98号", text(main, R.id.tv_address));
        assertEquals(asList("星橙便利(武林店)", "星橙超市(西湖店)", "星橙水果(城站店)"), shops(main)); // the big shop, then the nearest

        popup(main, R.id.sort_layout).getChildAt(2).performClick(); // 起送价排序
        // The new order puts the supermarket last, so a list that did not re-sort would keep this
        // wait from ending.
        idleUntil(() -> shops(main).equals(asList("星橙便利(武林店)", "星橙水果(城站店)", "星橙超市(西湖店)")));

        ListView categories = (ListView) popup(main, R.id.category_layout);
        assertEquals(asList("全部", "便利店", "超市", "水果"), texts(categories));
        // Item 2 of 全部, 便利店, 超市, 水果 is 超市, so only the single supermarket shop should remain.
        shadowOf(categories).performItemClick(2);
        idleUntil(() -> shops(main).equals(asList("星橙超市(西湖店)")));

        pull(main.pageFragment.lv_newshop, 200); // scrolls the list back to its top
        pull(main.pageFragment.lv_newshop, 200); // a pull down
        // The loading dialog is captured before idling, because any later dialog would replace the
        // latest one.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        idleUntil(() -> !loading.isShowing());
        // After the refresh the list keeps both the chosen category and the sort, and the bar row
        // shows the two choices as its labels.
        assertEquals(asList("星橙超市(西湖店)"), shops(main));
        assertTrue(texts(row(main, R.id.sort_layout)).containsAll(asList("超市", "起送价排序")));

        // The first row that holds a shop name is the only shop left, and s2 is the supermarket's
        // id at the backend.
        row(main, R.id.shop_name).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals("s2", shop.getStringExtra("shopid"));
        assertTrue(shown(open(shop)).contains("星橙超市(西湖店)"));
    }

    @Test
    public void saysSoWhenNoShopIsInRangeOfTheDefaultAddress() {
        loginAs("13900000912");
        // These coordinates are far from all three shops, so the list stays empty and the no-shop
        // view shows instead.
        saveAddress(31.2304, 121.4737, "人民大道200号");
        MainActivity main = AppStartTest.startToMain();
        View empty = main.findViewById(R.id.ll_noshop);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("附近暂无店铺", text(main, R.id.tv_noshop_tips));
        assertEquals(emptyList(), shops(main));
    }

    @Test
    public void withoutLoginListsTheShopsNearTheLocatedPosition() {
        // With no user logged in, this property gives the located position. Its last field is the
        // full address, and the home tab shows only the street part after province, city and
        // district, as the address assertion below checks.
        System.setProperty("baidu.location", "30.2451,120.1795,浙江省,杭州市,上城区,浙江省杭州市上城区城站路5号");
        MainActivity main = AppStartTest.startToMain();
        idleUntil(() -> !shops(main).isEmpty());
        assertEquals(asList("星橙水果(城站店)"), shops(main));
        assertEquals("城站路5号", text(main, R.id.tv_address));
    }

    @Test
    public void whenLocatingFailsItOffersTheSettings() {
        // With location turned off, the app shows a failure dialog whose positive button should
        // lead to the system settings.
        System.setProperty("baidu.location.off", "true");
        MainActivity main = AppStartTest.startToMain();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("定位失败，请设置打开网络定位"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
        // android.settings.SETTINGS is the string value of Settings.ACTION_SETTINGS.
        assertEquals("android.settings.SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void theMainScreenIsRecreatedAndItsHomeAndCartTabsGetNewViews() {
        System.setProperty("baidu.location", "30.2451,120.1795,浙江省,杭州市,上城区,浙江省杭州市上城区城站路5号");
        // recreate() destroys and rebuilds the activity, so the FragmentManager restores the tab
        // fragments instead of creating them anew.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get(); // as after a rotation
        FragmentManager fm = main.getSupportFragmentManager();
        // Fragments of a FragmentPagerAdapter are tagged android:switcher:<pager id>:<position>.
        // Position 0 is the home tab and 1 is the cart tab.
        NewPageFragment home = (NewPageFragment) fm.findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        remakeViews(fm, "android:switcher:" + R.id.view_pager + ":0", "android:switcher:" + R.id.view_pager + ":1");
        idleUntil(() -> texts(home.lv_newshop).contains("星橙水果(城站店)"));
        // Page 3 is the fourth tab, and its login entry must still open the login screen after the
        // recreation.
        main.getViewPager().setCurrentItem(3, false);
        tap(main, R.id.me_login);
        assertEquals(LoginMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
