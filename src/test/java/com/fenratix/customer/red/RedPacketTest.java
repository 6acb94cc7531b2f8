package com.fenratix.customer.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.activity.BannerActivity;
import com.fenratix.customer.activity.LoginTest;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.activity.MeRedDetailActivity;
import com.fenratix.customer.activity.RedPacketActivity;
import com.fenratix.customer.util.JmsApiClient;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenratix.customer.view.ListDialog;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.http.HttpCallBack;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Red packets: the list page by page, one packet's page, sharing it, and the rules page. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest extends StandInTest {

    @Before
    public void reset() {
        LoginTest.loggedOut();
        WXAPIFactory.sentRequests.clear();
    }

    @After
    public void pageSize() {
        backend.setPageSize(10);
    }

    /** The me tab's 我的红包 entry opens the list. */
    static RedPacketActivity openReds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getViewPager().setCurrentItem(3, false);
        LoginTest.tap(main, R.id.me_red);
        RedPacketActivity reds = open(shadowOf(main).getNextStartedActivity());
        idleUntil(() -> texts(reds.findViewById(R.id.scrollView)).size() > 0);
        return reds;
    }

    /** Pulls the list up from its end, as a finger does. */
    public static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void redPacketsAreListedPageByPage() {
        LoginTest.loginAs("13700000411");
        backend.setPageSize(1);
        RedPacketActivity reds = openReds();
        View list = reds.findViewById(R.id.scrollView);
        assertTrue(texts(list).toString(), texts(list).contains("满减红包") && !texts(list).contains("新人红包"));
        pullUp(list);
        idleUntil(() -> texts(list).contains("新人红包"));
        assertTrue(texts(list).contains("满减红包"));
    }

    @Test
    public void aPacketShowsItsProductAndShopsAndSharesThroughWeChat() {
        LoginTest.loginAs("13700000412");
        final boolean[] robbed = new boolean[1];
        JmsApiClient.getInstance().robKnockRed("s1", "6928804011173", new HttpCallBack() {
            @Override
            public void onSuccess(String t) { robbed[0] = true; }
        });
        idleUntil(() -> robbed[0]);
        RedPacketActivity reds = openReds();
        View first = ((PullToRefreshObservableRecyclerView) reds.findViewById(R.id.scrollView)).getRefreshableView().getChildAt(0);
        assertTrue(texts(first).toString(), texts(first).contains("商品红包"));
        first.performClick();
        MeRedDetailActivity detail = open(shadowOf(reds).getNextStartedActivity());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("可口可乐330ml"));
        idleUntil(() -> {
            detail.findViewById(R.id.tv_red_market).performClick();
            return ShadowDialog.getLatestDialog() instanceof ListDialog;
        });
        ListView shops = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv);
        shadowOf(shops).populateItems();
        assertEquals(Arrays.asList("星橙便利"), texts(shops));

        LoginTest.tap(detail, R.id.tv_help);
        assertEquals("没有安装微信，请安装微信后再试", LoginTest.toast());
        assertTrue(WXAPIFactory.sentRequests.isEmpty());
    }

    @Test
    public void rulesPageOpensWithItsTitleAndNoShare() {
        LoginTest.loginAs("13700000413");
        RedPacketActivity reds = openReds();
        LoginTest.tap(reds, R.id.rl_tishi_guize);
        BannerActivity rules = open(shadowOf(reds).getNextStartedActivity());
        assertEquals("红包使用规则", ((TextView) rules.findViewById(R.id.tv_head_title)).getText().toString());
        assertEquals("http://cctest.example/wb_zshy_web/index.php/redpacket/aredrule.html",
                shadowOf((WebView) rules.findViewById(R.id.wv_adDetail)).getLastLoadedUrl());
        assertEquals(View.GONE, rules.findViewById(R.id.tv_share_title).getVisibility());
    }
}
