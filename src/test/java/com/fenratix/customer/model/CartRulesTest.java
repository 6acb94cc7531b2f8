/*
 * Tests of the cart's rules, run on the ShoppingCart and HomeInfo singletons that hold the cart
 * and the current shop. The @Before step picks shop s1 and builds a plain Activity for any dialogs
 * addProduct shows. product() builds products whose prices are in fen, so 1290 is shown as 12.90.
 * One test covers merging and totals, one covers the text CartViewUpdater writes into the cart
 * bar, and one covers the dialogs that guard adding from another shop or from a shop that does not
 * deliver here.
 */
package com.fenratix.customer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.util.CartTotals;
import com.fenratix.customer.util.CartViewUpdater;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The cart's rules: lines merged by product, totals, the cart bar, and the dialogs that guard adding. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest extends StandInTest {
    /**
     * The dialogs addProduct may show need an activity context, so a real built activity is used
     * rather than the application.
     */
    private Activity activity;
    private final ShoppingCart cart = ShoppingCart.getInstance();

    @Before
    public void chooseShop() {
        // The third test shows that a product from another shop id gets a dialog, so setting s1
        // here lets products of s1 go in directly.
        HomeInfo.getInstance().setShopid("s1");
        HomeInfo.getInstance().setShopname("星橙便利");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Prices are in fen: 200 is 2.00 and 1290 shows as 12.90. The name is just the pid. With the
     * add flag true, each call raises the count by one, so a product built with count 0 holds 1
     * after one add.
     */
    static Product product(String pid, String shopid, int price, int count) {
        Product p = new Product();
        p.setPid(pid);
        p.setShopid(shopid);
        p.setPname(pid);
        p.setPprice(price);
        p.setCount(count);
        return p;
    }

    @Test
    public void linesMergeByProductAndTheTotalSumsPriceTimesCountOrTheDiscountTag() {
        Product water = product("p1", "s1", 200, 0);
        assertTrue(cart.addProduct(activity, water, true));
        cart.addProduct(activity, water, true); // the + icon adds one more
        cart.addProduct(activity, product("p3", "s1", 950, 0), true);
        Product cola = product("p2", "s1", 300, 1);
        // Discounttag is an inner class, so it is created through the product. Its money of 50
        // stands in for price times count in this line's total.
        Product.Discounttag tag = cola.new Discounttag();
        tag.setMoney("50");
        cola.setDiscounttag(tag);
        cart.addProduct(activity, cola, true);

        // All three products belong to s1, so they share one shop list with three lines. The
        // second add of p1 raised its count instead of adding a line.
        assertEquals(1, cart.getShoppinglist().size());
        assertEquals(3, cart.getShoppinglist().get(0).getProducts().size());
        assertEquals(2, cart.getCount(water));
        // Two waters make 400, plus 950, plus the cola's tag of 50, for 1400.
        assertEquals(200 * 2 + 950 + 50, CartTotals.getCartTotal());
        cart.addProduct(activity, product("p1", "s1", 200, 5), false); // the details page sets the chosen count
        assertEquals(5, cart.getCount(water));
        // With five waters the total is 1000 + 950 + 50 = 2000.
        assertEquals(200 * 5 + 950 + 50, CartTotals.getCartTotal());
        assertTrue(CartTotals.containsProduct("p3"));
        assertFalse(CartTotals.containsProduct("p9"));
    }

    @Test
    public void cartBarShowsTheShortfallToTheStartMoneyAndTheFeeLeftAfterTheShopsActivity() {
        // Both values are in fen: a start money of 20 yuan and a fee of 5 yuan.
        HomeInfo.getInstance().setStartmoney(2000);
        HomeInfo.getInstance().setFee(500);
        TextView total = new TextView(activity), fee = new TextView(activity), start = new TextView(activity), count = new TextView(activity);
        Button buy = new Button(activity);
        CartViewUpdater.updateCartView(total, fee, start, buy, count);
        // An empty cart shows the whole start money and hides the buy button.
        assertEquals("￥20起送", start.getText().toString());
        assertEquals(View.GONE, buy.getVisibility());

        cart.addProduct(activity, product("p4", "s1", 1290, 0), true);
        CartViewUpdater.updateCartView(total, fee, start, buy, count);
        assertEquals("12.90", total.getText().toString());
        // 2000 - 1290 = 710 fen still short, shown as 7.10.
        assertEquals("还差￥7.10", start.getText().toString());
        assertEquals("丨另需配送费5元", fee.getText().toString());
        assertEquals("1", count.getText().toString());

        cart.addProduct(activity, product("p3", "s1", 710, 0), true); // exactly the start money
        // The activity's fullMoney of 3000 is above the new total of 2000, so the fee text stays.
        List<ShopActivity> free = new Gson().fromJson("[{type:18,fullMoney:3000,money:500}]", new TypeToken<List<ShopActivity>>() {}.getType());
        HomeInfo.getInstance().setRedactivities(free);
        CartViewUpdater.updateCartView(total, fee, start, buy, count);
        // 1290 + 710 = 2000 meets the start money exactly, so the buy button shows and the
        // shortfall text hides.
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals(View.GONE, start.getVisibility());
        assertEquals("丨另需配送费5元", fee.getText().toString());

        cart.addProduct(activity, product("p9", "s1", 1000, 0), true); // 30 yuan: the activity's full money
        CartViewUpdater.updateCartView(total, fee, start, buy, count);
        // 2000 + 1000 = 3000 reaches the activity's full money, and the fee line is hidden.
        assertEquals(View.GONE, fee.getVisibility());
    }

    @Test
    public void anotherShopsProductAsksFirstAndTheDialogsButtonsReachTheirListeners() {
        cart.addProduct(activity, product("p1", "s1", 200, 0), true);
        // This next shop supplies the id and the start money of 1500 that the cart switches to if
        // the user agrees to clear it.
        HomeInfo.getInstance().setNextshop(new Gson().fromJson(
                "{shop:{shopid:s2,shopname:星橙超市,runrules:0,startmoney:1500},redtype:'6',barcodes:[]}", Home.class));
        Product other = product("p5", "s2", 200, 0);

        // addProduct returns false when it shows a dialog instead of adding.
        assertFalse(cart.addProduct(activity, other, true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("切换店铺添加商品，将会清空购物车现有商品~"));
        dialog.findViewById(R.id.dialog_negative).performClick(); // 取消
        assertFalse(dialog.isShowing());
        // Cancelling closes the dialog and leaves the cart on s1.
        assertEquals("s1", cart.getShoppinglist().get(0).getShopid());

        cart.addProduct(activity, other, true);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick(); // 清空
        assertFalse(dialog.isShowing());
        // Clearing moves HomeInfo to the next shop's id and start money, empties the cart, and
        // then adds the pending product once.
        assertEquals("s2", HomeInfo.getInstance().getShopid());
        assertEquals(1500, HomeInfo.getInstance().getStartmoney());
        assertEquals(1, cart.getShoppinglist().size());
        assertEquals("s2", cart.getShoppinglist().get(0).getShopid());
        assertEquals(1, cart.getCount(other));
        assertEquals(0, cart.getCount(product("p1", "s1", 200, 0)));

        HomeInfo.getInstance().setIslong(true); // the chosen shop does not deliver here: one button that only closes
        assertFalse(cart.addProduct(activity, product("p6", "s2", 300, 0), true));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_negative).getVisibility());
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        // The only button just closes the dialog, so s2's list still holds p5 alone.
        assertEquals(1, cart.getShoppinglist().get(0).getProducts().size());
    }
}
