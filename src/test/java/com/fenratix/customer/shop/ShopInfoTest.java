/*
 * Covers a shop's info screen, ShopDiscussActivity: reviews with their counts and filter, shop
 * details, the timeline share, certificates, a complaint and a phone call. openInfo enters from
 * the storefront's 店铺评价 link and returns only after both the reviews and the shop details are
 * shown. The complaint test checks the form's toasts in order, then reads the last complaint the
 * backend recorded. The last test rebuilds the screen from the intent the storefront started and
 * recreates it, checking that both loads appear again.
 */
package com.fenratix.customer.shop;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.HomePagerShop;
import com.fenratix.customer.activity.ImageShowActivity;
import com.fenratix.customer.activity.LicenseActivity;
import com.fenratix.customer.activity.ShopComplain;
import com.fenratix.customer.activity.ShopDiscussActivity;
import com.fenratix.customer.util.JmsApiClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: a shop's reviews and info, its share, its certificates, a complaint and a call. */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest extends ShopSteps {

    /**
     * Returns only once both answers are in, so callers can read any part of the screen right
     * away.
     */
    ShopDiscussActivity openInfo() {
        HomePagerShop shop = openShop("星橙便利(武林店)");
        idleUntil(() -> shown(shop).contains("店铺评价"));
        ShopDiscussActivity info = (ShopDiscussActivity) tapAndFollow(shop, "店铺评价");
        idleUntil(() -> shown(info).contains("查看营业执照") && shown(info).contains("139****0002") // the reviews arrived
                && info.findViewById(R.id.tv_shop_complain).hasOnClickListeners()); // the shop's details arrived
        return info;
    }

    @Test
    public void showsReviewsAndShopInfoAndItsCertificates() {
        // The goods and bad values are taken from the same backend answer and placed into the
        // expected 满意 and 不满意 labels.
        JsonObject counts = JsonParser.parseString(call(cb -> JmsApiClient.getInstance().getShopDiscuss("s1", 1, 1, 0, cb)))
                .getAsJsonObject().getAsJsonObject("result"); // other tests' reviews count too
        ShopDiscussActivity info = openInfo();
        assertTrue(shown(info).containsAll(asList("评价", "店铺信息", "送货很快，东西新鲜", "139****0002",
                "满意(" + counts.get("goods") + ")", "不满意(" + counts.get("bad") + ")")));
        assertTrue(shown(info).containsAll(asList("已售128单", "配送费5元", "满20元起送", "满30元减5元配送费", "营业时间  8:00~22:00",
                "配送时间  9:00~21:30", "0571-80000001", "杭州市下城区武林路1号")));
        assertFalse(shown(info).contains("投诉商家")); // for logged-in users only
        tap(info, R.id.tv_share);
        // The timeline frame shares the shop's name and its store page for s1, with 朋友圈 first.
        tapInPopup(R.id.dialog_share_timeline_frame);
        assertEquals(asList("朋友圈", "星橙便利(武林店)", "一键下单快速达，大家快来逛逛吧！", "http://weixin.store.example/index.php/App/Store/index/shopid/s1"),
                sharedToWeChat());

        ((CheckBox) info.findViewById(R.id.cb_shop_tips)).setChecked(true); // only reviews with words
        // The review from 139****0002 disappears while 送货很快，东西新鲜 stays, so the two are different
        // reviews and only the latter has words.
        idleUntil(() -> !shown(info).contains("139****0002"));
        assertTrue(shown(info).contains("送货很快，东西新鲜"));

        LicenseActivity licenses = (LicenseActivity) tapAndFollow(info, "查看营业执照");
        // The license screen lists exactly these texts, in this order.
        assertEquals(asList("返回", "查看证照", "营业执照", "食品流通许可证"), shown(licenses));
        ImageShowActivity image = (ImageShowActivity) tapAndFollow(licenses, "食品流通许可证");
        assertEquals("食品流通许可证", text(image, R.id.tv_title));
        // The image screen gets the picture's full URL, the backend's base plus its path, in the
        // img extra.
        assertEquals(backend.getBase() + "img/license_food.png", image.getIntent().getStringExtra("img"));
    }

    @Test
    public void aComplaintReachesTheStandInAndTheShopIsCalled() {
        loginAs("13900000981");
        ShopDiscussActivity info = openInfo();
        ShopComplain complain = (ShopComplain) tapAndFollow(info, "投诉商家");
        // An empty form is checked for content first and for type second, one toast each.
        tap(complain.findViewById(R.id.tv_complain_default));
        assertEquals("请输入投诉内容", toast());
        // The complaint text goes into the field with id rl_phone_call.
        type(complain, R.id.rl_phone_call, "买到的饼干过期了");
        tap(complain.findViewById(R.id.tv_complain_default));
        assertEquals("请选择投诉类型", toast());
        // Choosing rl_complain_fake makes the complaint's type 2.
        tap(complain.findViewById(R.id.rl_complain_fake));
        tap(complain.findViewById(R.id.tv_complain_default));
        idleUntil(complain::isFinishing);
        assertEquals("投诉成功", toast());
        // The last complaint the backend recorded is the one just sent.
        JsonObject c = backend.complaints().get(backend.complaints().size() - 1);
        assertEquals("s1", c.get("shopid").getAsString());
        assertEquals("2", c.get("type").getAsString());
        assertEquals("买到的饼干过期了", c.get("content").getAsString());

        // Tapping the shop's phone number asks in a dialog, and confirming with 是 starts an
        // ACTION_CALL with a tel URI.
        tap(find(info, "0571-80000001"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("商家电话：0571-80000001"));
        tap(find(ask.getWindow().getDecorView(), "是"));
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-80000001", call.getDataString());
    }

    @Test
    public void reviewsAndInfoAreShownAgainWhenTheScreenIsRecreated() {
        HomePagerShop shop = openShop("星橙便利(武林店)");
        idleUntil(() -> shown(shop).contains("店铺评价"));
        tap(find(shop, "店铺评价"));
        // The intent the storefront started is handed to a freshly built activity, which is set up
        // and then recreated.
        ShopDiscussActivity info = Robolectric.buildActivity(ShopDiscussActivity.class, shadowOf(shop).getNextStartedActivity())
                .setup().recreate().get(); // as after a rotation
        idleUntil(() -> shown(info).contains("139****0002") && shown(info).contains("已售128单"));
    }
}
