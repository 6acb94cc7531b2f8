/*
 * Checks the pop-up on the home tab. After a login with a saved address, it lists the new red
 * packets and the notice on pages of a ViewPager. A later start or a repeated login event does not
 * show it again. popup() returning the same window as before is the proof that no new pop-up was
 * made, and settle gives pending answers time so that check is not made too soon.
 */
package com.fenratix.customer.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.AppStartTest;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 4, the home pop-ups: the stand-in's new red packets and its notice, shown once. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupTest extends HomeSteps {

    /** Lets a second's worth of answers arrive. */
    private static void settle() {
        // The end time is fixed before waiting, so the condition turns true once one second of
        // wall-clock time has passed.
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void newRedPacketsAndTheNoticeShowOnceOnTheHomeTab() {
        loginAs("13900000931");
        saveAddress(30.2530, 120.1640, "延安路98号");
        MainActivity main = AppStartTest.startToMain();
        idleUntil(() -> popup() != null);
        PopupWindow edm = popup();
        List<String> shown = texts(edm.getContentView());
        assertTrue(shown.containsAll(asList("恭喜您获得2个红包", "新人红包", "满减红包", "星橙公告\n端午节期间照常配送，满30元免配送费")));

        ViewPager pages = edm.getContentView().findViewById(R.id.dialog_fragment_circle_pager_vp);
        pages.getChildAt(0).performClick(); // the red packets' page turns to the notice
        assertEquals(1, pages.getCurrentItem());
        pages.getChildAt(1).performClick(); // the last page closes
        assertFalse(edm.isShowing());

        MainActivity later = AppStartTest.startToMain();
        // A later start lists three shops for the saved address. Once they show and a second has
        // passed, the pop-up is still the first window.
        idleUntil(() -> shops(later).size() == 3);
        settle();
        assertSame(edm, popup());
    }

    @Test
    public void loggingInOnTheHomeTabShowsTheNewRedPacketsOnce() {
        MainActivity main = AppStartTest.startToMain();
        idleUntil(() -> shops(main).size() == 2);
        assertNull(popup());

        Login login = loginAs("13900000932");
        EventBus.getDefault().post(login); // as LoginPhoneActivity does
        idleUntil(() -> popup() != null);
        PopupWindow reds = popup();
        assertTrue(texts(reds.getContentView()).containsAll(asList("恭喜您获得2个红包", "新人红包", "满减红包")));
        ViewPager pages = reds.getContentView().findViewById(R.id.dialog_fragment_circle_pager_vp);
        // With red packets and no notice the first page is the last, so tapping it closes the
        // pop-up.
        pages.getChildAt(0).performClick();
        assertFalse(reds.isShowing());

        // Posting the same login again must not show the red packets a second time.
        EventBus.getDefault().post(login);
        settle();
        assertSame(reds, popup());
    }
}
