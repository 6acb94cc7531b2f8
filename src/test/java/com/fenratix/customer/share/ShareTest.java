/*
 * Checks invite and recharge QR codes, the WeChat share on MeShareActivity, and the banner pages
 * opened from the main screen. scan copies an image view's bitmap into a pixel array and decodes
 * it with ZXing, so each assert compares the link a scanner would read. The WeChat tests flip
 * WXAPIFactory's installed flag and inspect its sentRequests list, which the app's share calls
 * fill. One test checks that a logged-out share screen hides its code and that a destroyed screen
 * leaves EventBus.
 */
package com.fenratix.customer.share;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.activity.BannerActivity;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.activity.MeShareActivity;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.PrefsUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Invite and share (MeShareActivity) and the web pages (BannerActivity) with their WeChat share. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends StandInTest {

    /** Reads the QR code an image view shows, as a phone's scanner would. */
    static String scan(ImageView image) throws Exception {
        // The cast requires the view to hold a BitmapDrawable; any other drawable makes scan
        // throw.
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // RGBLuminanceSource expects one int per pixel, row after row. getPixels fills the array
        // that way because the width is passed as the stride.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns the luminance into black and white for QRCodeReader. decode throws
        // when no code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    @Test
    public void inviteAndRechargeCodesCarryTheUsersOwnLinkAndSharingReachesWeChat() throws Exception {
        loginAs("13700000421");
        // Both codes must embed this user's id, which login stored in the prefs.
        String userid = (String) PrefsUtil.get("userid", "");
        MeShareActivity share = fromMeTab(R.id.me_share);
        ImageView code = share.findViewById(R.id.iv_share_code);
        assertEquals(JmsApiClient.getAppWebUrl() + "jmsphp/xfz/tgsmxz.php?um=" + userid + "&usertype=0", scan(code));
        tap(share, R.id.tv_charge);
        // Tapping the recharge tab makes the same image view show a second code, whose rid is the
        // user id.
        assertEquals("http://qr.vendor.example?cid=1001&card=10&userType=1&type=1&rid=" + userid, scan(code));

        // With installed false, the tap only shows a toast and no request is sent.
        WXAPIFactory.installed = false; // a phone without WeChat
        tap(share, R.id.rl_wechat);
        assertEquals("没有安装微信，请安装微信后再试", toast());
        assertTrue(WXAPIFactory.sentRequests.isEmpty());

        WXAPIFactory.installed = true;
        // The shared link differs from the invite code's link only in its page, psypage.php.
        String link = JmsApiClient.getAppWebUrl() + "jmsphp/xfz/psypage.php?um=" + userid + "&usertype=0";
        tap(share, R.id.rl_wechat);
        tapInPopup(R.id.tv_share_talk);
        assertEquals(asList("好友", "手机开店，赚钱方便", "手机快速开店，轻松拥有移动店铺；用即买送店小二，赚钱更轻松", link), sharedToWeChat());
        // Clearing the sent requests keeps the chat share out of the timeline check that follows.
        WXAPIFactory.sentRequests.clear();
        tap(share, R.id.rl_wechat_friends);
        tapInPopup(R.id.tv_share_talk);
        // The timeline share carries the same title, text and link; only the first entry differs.
        assertEquals(asList("朋友圈", "手机开店，赚钱方便", "手机快速开店，轻松拥有移动店铺；用即买送店小二，赚钱更轻松", link), sharedToWeChat());
    }

    @Test
    public void loggedOutTheShareScreenShowsNoCode() {
        MeShareActivity share = fromMeTab(R.id.me_share);
        // Without a login, both the code and the tab selector are hidden.
        assertEquals(View.GONE, share.findViewById(R.id.iv_share_code).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.ll_selector).getVisibility());
        // An activity built, set up and destroyed must have unregistered from EventBus.
        MeShareActivity left = Robolectric.buildActivity(MeShareActivity.class).setup().destroy().get(); // left, it hears no more login events
        assertFalse(EventBus.getDefault().isRegistered(left));
    }

    @Test
    public void aBannerOpensItsPageWithTitleAndSharesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The null check lets the wait start before the promotion pager is in the layout. The wait
        // ends once the pager has its first banner view.
        idleUntil(() -> main.findViewById(R.id.vp_promotion) != null && ((ViewGroup) main.findViewById(R.id.vp_promotion)).getChildCount() > 0);
        ((ViewGroup) main.findViewById(R.id.vp_promotion)).getChildAt(0).performClick();
        BannerActivity page = next(main);
        assertEquals("星橙开业", text(page, R.id.tv_head_title));
        // The banner's page for shop s1 is built on the app web URL.
        assertEquals(JmsApiClient.getAppWebUrl() + "jmsphp/zg/shopinfo.php?shopid=s1",
                shadowOf((WebView) page.findViewById(R.id.wv_adDetail)).getLastLoadedUrl());

        tap(page, R.id.tv_share_title);
        // The share link is the same URL the page loaded, with the banner's own title and text.
        tapInPopup(R.id.dialog_share_session_frame);
        assertEquals(asList("好友", "星橙便利开业啦", "新店开业，满30元免配送费", JmsApiClient.getAppWebUrl() + "jmsphp/zg/shopinfo.php?shopid=s1"),
                sharedToWeChat());
    }
}
