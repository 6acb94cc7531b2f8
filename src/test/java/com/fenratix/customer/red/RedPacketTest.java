/*
 * Drives the red packet screens through the running app, each test logging in its own phone number
 * first. openReds reaches RedPacketActivity from the me tab and returns once its list shows any
 * text, and every test starts from there. One test shrinks the backend's page size so the second
 * packet only appears after a pull. Another grabs a packet through JmsApiClient before the list
 * opens, then follows that row into its detail, shop dialog and WeChat share. The third opens the
 * rules page.
 */
package com.fenratix.customer.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.activity.BannerActivity;
import com.fenratix.customer.activity.MeRedDetailActivity;
import com.fenratix.customer.activity.RedPacketActivity;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.view.ListDialog;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Red packets: the list page by page, one packet's page, sharing it, and the rules page. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest extends StandInTest {

    /** The me tab's 我的红包 entry opens the list. */
    static RedPacketActivity openReds() {
        RedPacketActivity reds = fromMeTab(R.id.me_red);
        // Any text in the list means the first page has arrived, so callers can read rows as soon
        // as this returns.
        idleUntil(() -> texts(reds.findViewById(R.id.scrollView)).size() > 0);
        return reds;
    }

    @Test
    public void redPacketsAreListedPageByPage() {
        loginAs("13700000411");
        // With one packet per page, the first load can hold only one of the two packets asserted
        // below, so the second can only come from loading more.
        backend.setPageSize(1);
        RedPacketActivity reds = openReds();
        View list = reds.findViewById(R.id.scrollView);
        assertTrue(texts(list).toString(), texts(list).contains("满减红包") && !texts(list).contains("新人红包"));
        // The pull of -200 asks for the next page, and the wait holds until the second packet's
        // row appears. The assert after it checks that the first page's row was kept rather than
        // replaced.
        pull(list, -200);
        idleUntil(() -> texts(list).contains("新人红包"));
        assertTrue(texts(list).contains("满减红包"));
    }

    @Test
    public void aPacketShowsItsProductAndShopsAndSharesThroughWeChat() {
        loginAs("13700000412");
        // Grabbing the knock packet for barcode 6928804011173 in shop s1 before the list opens
        // gives this user the product packet that the first row is checked for.
        call(cb -> JmsApiClient.getInstance().robKnockRed("s1", "6928804011173", cb));
        RedPacketActivity reds = openReds();
        // The top row is child 0 of the recycler view inside the pull-to-refresh wrapper, and
        // clicking it opens MeRedDetailActivity.
        View first = ((PullToRefreshObservableRecyclerView) reds.findViewById(R.id.scrollView)).getRefreshableView().getChildAt(0);
        assertTrue(texts(first).toString(), texts(first).contains("商品红包"));
        first.performClick();
        MeRedDetailActivity detail = next(reds);
        assertTrue(shown(detail).contains("可口可乐330ml"));
        // The click is repeated on each check until the latest dialog is a ListDialog, so a click
        // made before the detail is ready does not fail the test.
        idleUntil(() -> {
            detail.findViewById(R.id.tv_red_market).performClick();
            return ShadowDialog.getLatestDialog() instanceof ListDialog;
        });
        ListView shops = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv);
        // populateItems makes the ListView build its rows from its adapter, so texts can read the
        // shop names.
        shadowOf(shops).populateItems();
        assertEquals(Arrays.asList("星橙便利"), texts(shops));

        // The help button opens the share popup, and the WeChat entry is tapped inside it.
        tap(detail, R.id.tv_help);
        tapInPopup(R.id.ll_share_weixin);
        assertEquals(Arrays.asList("好友", "抢单品红包，买爆款商品！比超市促销价更便宜！", "比超市促销价更便宜，大家一起抢红包，在家坐等收货~",
                "http://share.example/red/share.html"), sharedToWeChat());
    }

    @Test
    public void rulesPageOpensWithItsTitleAndNoShare() {
        loginAs("13700000413");
        RedPacketActivity reds = openReds();
        tap(reds, R.id.rl_tishi_guize);
        BannerActivity rules = next(reds);
        assertEquals("红包使用规则", text(rules, R.id.tv_head_title));
        // The rules page loads a fixed address, not one built from the backend's base.
        assertEquals("http://cctest.example/wb_zshy_web/index.php/redpacket/aredrule.html",
                shadowOf((WebView) rules.findViewById(R.id.wv_adDetail)).getLastLoadedUrl());
        // The rules page keeps its share button hidden.
        assertEquals(View.GONE, rules.findViewById(R.id.tv_share_title).getVisibility());
    }
}
