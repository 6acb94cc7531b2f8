/*
 * Robolectric tests of the cart tab in MainActivity and of the one-shop cart page ShopingActivity,
 * built on the customer, storefront and addToCart steps of OrderJobs. Amounts are kept in fen,
 * shown in yuan, and compared with the start money and fee held in HomeInfo. On the cart page,
 * each answer code from the backend's order call changes the cart, the fee or the minimum. Only
 * the answer that places the order finishes the page and opens payment. The last test checks the
 * sticky-header ids of CartAdapter and OrderDetailAdapter directly, with no activity.
 */
package com.fenratix.customer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.HomePagerShop;
import com.fenratix.customer.activity.LoginMainActivity;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.activity.MeAddAddressActivityNew;
import com.fenratix.customer.activity.ShopingActivity;
import com.fenratix.customer.activity.ShoppingOrdersActivity;
import com.fenratix.customer.adapter.CartAdapter;
import com.fenratix.customer.adapter.OrderDetailAdapter;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.Shoppinglist;
import com.fenratix.customer.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 11, the cart: the cart tab and the one-shop cart page, their totals, and placing the order. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends OrderJobs {

    @Test
    public void cartTabShowsItemsFeeAndTotalsFollowsQuantitiesAndPlacesTheOrder() {
        customer("13600000201");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePagerShop shop = storefront(main);
        addToCart(shop, "农夫山泉饮用天然水550ml", 2);
        addToCart(shop, "可口可乐330ml", 1); // 特价: 0.50 whatever the quantity
        main.getViewPager().setCurrentItem(1, false);
        idleUntil(() -> true);
        // Reading from the recycler's parent takes in the rows and the texts beside the list, such
        // as the shortfall to the start money.
        View cart = (View) main.findViewById(R.id.pr_shopingcart_recycler_view).getParent();
        // Two waters at 2.00 each plus the cola at 0.50 make 4.50 of goods. Adding the 5.00 fee
        // gives 9.50. The shortfall is 20.00 - 4.50 = 15.50 to the start money and 30.00 - 4.50 =
        // 25.50 to the fee waiver.
        assertTrue(texts(cart).containsAll(Arrays.asList("张三", "杭州市下城区武林路--1号", "满30.00元减5.00配送费,还差25.50元",
                "农夫山泉饮用天然水550ml", "2", "￥2.00", "可口可乐330ml", "特价", "￥4.50", "￥5.00", "￥9.50", "还差￥15.50")));
        assertFalse(texts(cart).contains("购物车还是空的"));
        TextView couriers = main.findViewById(R.id.tv_renshu); // the stand-in reports 128 couriers and one more an order
        // Counts above 99 are shown as 99+, so 128 is capped.
        assertEquals("99+", couriers.getText().toString());
        couriers.performClick();
        Dialog many = ShadowDialog.getLatestDialog();
        assertTrue(texts(many.getWindow().getDecorView()).contains("周边配送员" + ShoppingCart.getInstance().getSize() + "个"));
        many.findViewById(R.id.dialog_positive).performClick();
        TextView price = cart.findViewById(R.id.price), buy = cart.findViewById(R.id.bt_buy);
        View plus = views(cart, R.id.sd_card_item_icon).get(0);
        for (int i = 0; i < 8; i++) plus.performClick(); // 10 bottles: 20.50 reaches the minimum of 20.00
        waitFor(() -> "下单".equals(buy.getText().toString()));
        // 10 × 2.00 + 0.50 = 20.50 of goods plus the 5.00 fee gives 25.50.
        assertEquals("￥25.50", price.getText().toString());
        for (int i = 0; i < 5; i++) plus.performClick(); // 15 bottles: from 30.00 the fee is waived
        waitFor(() -> "￥30.50".equals(price.getText().toString()));
        assertTrue(texts(cart).contains("满30.00元减5.00元配送费"));
        View cola = find(cart, "可口可乐330ml");
        while (!cola.isLongClickable()) cola = (View) cola.getParent();
        cola.performLongClick(); // a long press deletes the row
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Removing the 0.50 cola from 30.50 leaves 30.00, and the fee stays waived.
        waitFor(() -> "￥30.00".equals(price.getText().toString()));
        assertFalse(texts(cart).contains("可口可乐330ml"));

        buy.performClick();
        // Placing the order switches to tab 2, where the order is listed as waiting for payment,
        // and the cart is emptied.
        waitFor(() -> main.getViewPager().getCurrentItem() == 2 && shown(main).contains("待支付"));
        assertTrue(shown(main).contains("星橙便利(武林店)\n\n￥30.00"));
        assertTrue(ShoppingCart.getInstance().getShoppinglist().isEmpty());
    }

    @Test
    public void loggedOutTheCartAndTheStorefrontAskForALogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getViewPager().setCurrentItem(1, false);
        TextView nologin = main.findViewById(R.id.tv_nologin);
        assertTrue(nologin.isShown() && texts((View) nologin.getParent().getParent()).contains("购物车还是空的"));
        nologin.performClick();
        assertEquals(LoginMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        HomePagerShop shop = storefront(main);
        addToCart(shop, "农夫山泉饮用天然水550ml", 1);
        // Adding from the storefront while logged out opens the login screen and adds nothing to
        // the cart.
        assertEquals(LoginMainActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShoppingCart.getInstance().getShoppinglist().isEmpty());
    }

    @Test
    public void aLocatedAddressMustBeCompletedBeforeTheOrder() {
        customer("13600000203");
        Address here = new Address(); // the located position the home tab keeps, without name or phone
        here.setCity("杭州市"); here.setDist("下城区"); here.setAddr("杭州市下城区武林路1号");
        UserInfo.getInstance().setLocationAddress(here);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        addToCart(storefront(main), "农夫山泉饮用天然水550ml", 10);
        main.getViewPager().setCurrentItem(1, false);
        idleUntil(() -> true);
        View cart = (View) main.findViewById(R.id.pr_shopingcart_recycler_view).getParent();
        // The located address has no name or phone, so the cart asks for it to be completed and
        // shows only the street part.
        assertTrue(texts(cart).containsAll(Arrays.asList("请补全地址", "武林路1号")));
        cart.findViewById(R.id.bt_buy).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("请先补充完整地址信息"));
        ask.findViewById(R.id.dialog_positive).performClick();
        Intent complete = shadowOf(main).getNextStartedActivity();
        assertEquals(MeAddAddressActivityNew.class.getName(), complete.getComponent().getClassName());
        assertTrue(complete.getBooleanExtra("islocation", false));
        assertEquals("补全地址", complete.getStringExtra("titlename"));
        assertEquals(1, ShoppingCart.getInstance().getShoppinglist().size()); // nothing ordered
    }

    /**
     * Adds straight to the shared cart under shop s1 without going through the storefront. The
     * application context is enough here because the products belong to the current shop, so no
     * dialog is expected.
     */
    static void put(String pid, int price, int count) {
        Product p = new Product();
        p.setPid(pid); p.setShopid("s1"); p.setPname(pid); p.setPprice(price); p.setCount(count);
        ShoppingCart.getInstance().addProduct(RuntimeEnvironment.getApplication(), p, true);
    }

    /** The one-shop cart page follows each answer of saveOrder (codes 6, 7, 101, 21) until the order is placed (1). */
    @Test
    public void shopCartFollowsTheOrderAnswersUntilPlaced() {
        customer("13600000202");
        Robolectric.buildActivity(MainActivity.class).setup(); // its cart tab hands the delivery address on
        HomeInfo.getInstance().setShopid("s1");
        HomeInfo.getInstance().setShopname("星橙便利");
        HomeInfo.getInstance().setFee(500);
        HomeInfo.getInstance().setStartmoney(2000);
        put("p1", 150, 14); // added when a bottle cost 1.50
        ShopingActivity page = open(new Intent(RuntimeEnvironment.getApplication(), ShopingActivity.class).putExtra("flag", "0"));
        TextView price = page.findViewById(R.id.price), buy = page.findViewById(R.id.bt_buy);
        // 14 × 1.50 = 21.00 of goods plus the 5.00 fee.
        assertEquals("￥26.00", price.getText().toString());

        buy.performClick(); // 6: the prices of the stand-in
        // Answer 6 replaces the cart's prices with the backend's: 14 × 2.00 + 5.00 = 33.00.
        waitFor(() -> "￥33.00".equals(price.getText().toString()));
        assertEquals("商品价格有变动，请确认后重新下单", toast());
        put("p404", 100, 1); // no longer sold
        buy.performClick(); // 7: marked and set to 0
        waitFor(() -> "部分商品已下架".equals(toast()));
        // Row 1 is p404, whose hint becomes visible once it is marked as taken off sale.
        waitFor(() -> views(page, R.id.sd_card_item_hint).get(1).isShown());
        HomeInfo.getInstance().setFee(0); // the shop's fee changed since the storefront was loaded
        buy.performClick(); // drops p404; 101: the shop's activities and fee
        waitFor(() -> "店铺活动有变动，请确认后重新下单".equals(toast()));
        // Answer 101 reloads the fee, so the 0 set locally becomes 500 again, and p404 is gone
        // from the cart.
        assertEquals(500, HomeInfo.getInstance().getFee());
        assertEquals(1, ShoppingCart.getInstance().getShoppinglist().get(0).getProducts().size());
        HomeInfo.getInstance().setStartmoney(1000); // the minimum known here is out of date
        // Each tap on row 0's check view lowers the count by one, here from 14 to 9, so 18.00 +
        // 5.00 = 23.00.
        for (int i = 0; i < 5; i++) views(page, R.id.sd_card_item_check).get(0).performClick(); // 9 bottles: 18.00
        waitFor(() -> "￥23.00".equals(price.getText().toString()));
        buy.performClick(); // 21: the minimum of the stand-in
        // Answer 21 brings the backend's minimum of 20.00, which 18.00 of goods misses by 2.00.
        // The button shows that shortfall and is disabled.
        waitFor(() -> "还差￥2.00".equals(buy.getText().toString()));
        assertFalse(buy.isEnabled());
        // One more bottle makes 10 × 2.00 = 20.00, exactly the minimum.
        views(page, R.id.sd_card_item_icon).get(0).performClick();
        waitFor(() -> buy.isEnabled());

        buy.performClick();
        waitFor(() -> page.isFinishing());
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(ShoppingOrdersActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen gets the goods total of 2000 and the fee of 500, both in fen,
        // together with the new order's id.
        assertEquals(2000, pay.getIntExtra("total", 0));
        assertEquals(500, pay.getIntExtra("fee", 0));
        assertTrue(pay.getStringExtra("orderid").length() > 0);
    }

    /** Shops whose ids begin alike (s1, s2) get a sticky header each, in the cart and in an order's detail. */
    @Test
    public void shopsWhoseIdsBeginAlikeGetAHeaderEach() {
        List<Shoppinglist> shops = new ArrayList<>();
        for (String id : new String[] {"s1", "s2"}) {
            Shoppinglist list = new Shoppinglist();
            list.setShopid(id);
            list.setProducts(new ArrayList<>(Collections.singletonList(new Product())));
            shops.add(list);
        }
        // The ids s1 and s2 begin with the same characters, and each adapter must still give the
        // two shops different header ids.
        CartAdapter cart = new CartAdapter(RuntimeEnvironment.getApplication(), shops, null);
        OrderDetailAdapter detail = new OrderDetailAdapter(RuntimeEnvironment.getApplication(), shops, null);
        assertNotEquals(cart.getHeaderId(1), cart.getHeaderId(2)); // 0 is the address row, 1 and 2 the products of s1 and s2
        assertNotEquals(detail.getHeaderId(1), detail.getHeaderId(2));
    }
}
