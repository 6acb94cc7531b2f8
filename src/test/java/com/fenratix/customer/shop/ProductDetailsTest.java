/*
 * Covers a product's details screen: its data, adding a chosen count to the cart, similar
 * products, the knock red packet and its WeChat share, and the logged-out and missing-product
 * cases. details taps a named row through ShopSteps and waits until the screen's data has arrived.
 * After adding, the tests read the cart through the ShoppingCart singleton and the shop's cart
 * bar, and reopen the product to see its in-cart state.
 */
package com.fenratix.customer.shop;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.HomePagerShop;
import com.fenratix.customer.activity.LoginMainActivity;
import com.fenratix.customer.activity.ProductDetailsActivity;
import com.fenratix.customer.activity.SalesGoodsActivity;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.ShoppingCart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** Job 9: a product's details, adding it to the cart, its similar products, the knock red packet and its share. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest extends ShopSteps {

    /**
     * The add button becomes enabled once the product has loaded. For a product already in the
     * cart, the button shows 在购物车中 and stays disabled, so either condition means the data is in.
     */
    static ProductDetailsActivity details(android.app.Activity from, String name) {
        ProductDetailsActivity d = (ProductDetailsActivity) tapAndFollow(from, name);
        idleUntil(() -> d.findViewById(R.id.home_ShoppingCart).isEnabled() || shown(d).contains("在购物车中"));
        return d;
    }

    @Test
    public void showsImagesPriceAndSimilarProductsAndAddsTheChosenCount() {
        loginAs("13900000971");
        HomePagerShop shop = openShop("星橙便利(武林店)");
        idleUntil(() -> shown(shop).contains("热销推荐"));
        ProductDetailsActivity d = details(shop, "农夫山泉饮用天然水550ml");
        // The price is shown with two decimals.
        assertEquals("2.00", text(d, R.id.pprice_tv));
        assertEquals("星橙便利(武林店)", text(d, R.id.shopname_tv));
        assertEquals("天然水源", text(d, R.id.pdetail_tv));
        assertEquals(2, ((ViewPager) d.findViewById(R.id.vp_product_img)).getAdapter().getCount()); // picture and detail picture
        ListView similar = d.findViewById(R.id.lv_like);
        // The five similar products are in an adapter. Clicking the first one starts another
        // details screen with pid p10.
        assertEquals(5, similar.getAdapter().getCount());
        shadowOf(similar).performItemClick(0);
        assertEquals("p10", shadowOf(d).getNextStartedActivity().getStringExtra("pid"));

        // Two taps on the plus button from the starting count of 1 give 3.
        tap(d.findViewById(R.id.home_image_shopeadd));
        tap(d.findViewById(R.id.home_image_shopeadd));
        assertEquals("3", text(d, R.id.home_textview_shopetext));
        tap(d.findViewById(R.id.home_ShoppingCart));
        assertEquals("添加购物车成功", toast());
        // A successful add closes the details screen.
        assertTrue(d.isFinishing());
        Product p1 = new Product();
        p1.setPid("p1");
        assertEquals(3, ShoppingCart.getInstance().getCount(p1));
        // 3 items at 2.00 each give the 6.00 shown on the shop's cart bar.
        assertEquals("6.00", text(shop, R.id.tv_total_price));

        ProductDetailsActivity again = details(shop, "农夫山泉饮用天然水550ml");
        assertEquals("在购物车中", text(again, R.id.home_ShoppingCart));
        // Reopened, the product is shown as already in the cart. Tapping the minus button turns
        // the button into 确认修改.
        assertFalse(again.findViewById(R.id.home_ShoppingCart).isEnabled());
        tap(again.findViewById(R.id.home_image_shopeshot));
        assertEquals("确认修改", text(again, R.id.home_ShoppingCart));
    }

    @Test
    public void theKnockRedPacketIsGrabbedOnceAndSharedThroughWeChat() throws Exception {
        loginAs("13900000972");
        HomePagerShop shop = openShop("星橙便利(武林店)");
        idleUntil(() -> shown(shop).contains("抢红包"));
        SalesGoodsActivity knock = (SalesGoodsActivity) tapAndFollow(shop, "抢红包");
        idleUntil(() -> shown(knock).contains("可口可乐330ml"));
        ProductDetailsActivity d = details(knock, "可口可乐330ml");
        // Opening a knock product grabs its packet at once, and a popup tells the 1 yuan amount.
        idleUntil(() -> texts(popup().getContentView()).contains("恭喜抢到1元红包\n\n购买此商品下单立减1元"));
        // The grabbed product's barcode is recorded in HomeInfo.
        assertTrue(HomeInfo.getInstance().getBarcodes().contains("6928804011173"));

        tap(find(d, "分享"));
        tapInPopup(R.id.dialog_share_session_frame);
        // The share link carries serial number 1002 and the product's image URL and title, each
        // URL-encoded as UTF-8.
        assertEquals(asList("好友", "抢单品红包，下单立减红包金额！", "购买参与单品红包活动的商品，下单立减红包金额。大家一起抢红包，在家坐等收货~",
                "http://test.shop.example/wb_zshy_web/index.php/Aipaotui/yzqhb.html?serialnumber=1002&producturl="
                        + URLEncoder.encode(backend.getBase() + "img/p2.png", "UTF-8") + "&producttitle=" + URLEncoder.encode("可口可乐330ml", "UTF-8")), sharedToWeChat());

        details(knock, "可口可乐330ml");
        // The second open of the same knock product is refused with a toast.
        idleUntil(() -> "您已经抢过这个红包了".equals(toast()));
    }

    @Test
    public void loggedOutAddingAsksToLogInAndAMissingProductIsTold() {
        HomePagerShop shop = openShop("星橙便利(武林店)");
        idleUntil(() -> shown(shop).contains("热销推荐"));
        ProductDetailsActivity d = details(shop, "可口可乐330ml");
        assertFalse(shown(d).contains("分享")); // sharing is for knock products only
        tap(d.findViewById(R.id.home_ShoppingCart));
        // Adding while logged out starts LoginMainActivity and leaves the cart empty.
        assertEquals(LoginMainActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShoppingCart.getInstance().getShoppinglist().isEmpty());

        // pid p404 is unknown to the backend, so the screen shows a toast and keeps the add button
        // disabled.
        ProductDetailsActivity gone = open(new Intent(shop, ProductDetailsActivity.class).putExtra("pid", "p404"));
        idleUntil(() -> "查询不到该商品".equals(toast()));
        assertFalse(gone.findViewById(R.id.home_ShoppingCart).isEnabled());
        // a knock product shows its share at once, before (here without) a product to share
        int toasts = ShadowToast.shownToastCount();
        // The toast count taken just before makes the wait count only the toasts from this screen
        // and its share tap.
        tap(find(open(new Intent(shop, ProductDetailsActivity.class).putExtra("pid", "p404").putExtra("isbomb", true)), "分享"));
        idleUntil(() -> ShadowToast.shownToastCount() == toasts + 2); // its two answers: no such product, no knock red packet
    }
}
