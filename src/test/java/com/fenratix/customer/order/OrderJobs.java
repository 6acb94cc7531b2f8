package com.fenratix.customer.order;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.activity.HomePagerShop;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.OrderPayment;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.SaveOrderResult;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.JmsApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shared steps of the cart, checkout, order and review tests. */
public abstract class OrderJobs extends StandInTest {

    /** Logs the phone in and adds a default delivery address near 星橙便利. */
    public static void customer(String phone) {
        // The address becomes the default that order() reads, so order() needs a customer set up
        // first.
        loginAs(phone);
        addAddress("{name:'张三',mobile:'13900000000',province:'浙江省',city:'杭州市',dist:'下城区',addr:'武林路--1号',type:1,"
                + "gps:{latitude:30.2745,longitude:120.1555}}");
    }

    /**
     * An order of n x 农夫山泉 550ml (p1, 2.00) at 星橙便利 (fee 5.00), placed through the client as the cart tab calls it, the
     * product added through ShoppingCart as the product screens do; paid from the balance when paid. Returns its orderid.
     */
    public static String order(int n, boolean paid) {
        String orderid = order("s1", "p1", 200, 500, n);
        if (paid) {
            OrderPayment pay = new OrderPayment();
            // Payment and Paylist are inner classes, so each one is made through the instance that
            // holds it.
            OrderPayment.Payment payment = pay.new Payment();
            OrderPayment.Payment.Paylist line = payment.new Paylist();
            line.setPayby(0);
            // The payment covers goods plus fee in hundredths, as the screens show them: n = 10
            // gives 10 × 200 + 500 = 2500, shown as ￥25.00.
            line.setPayed(n * 200 + 500);
            payment.setPaylists(new ArrayList<>(Collections.singletonList(line)));
            pay.setPayment(payment);
            pay.setOrderid(orderid);
            // Seconds since the epoch, not milliseconds.
            pay.setDeliverydate(System.currentTimeMillis() / 1000);
            pay.setPayType("0");
            call(cb -> JmsApiClient.getInstance().payOrder(pay, cb));
        }
        return orderid;
    }

    /** An unpaid order of n x the shop's product at its price, with the shop's fee. Returns its orderid. */
    public static String order(String shopid, String pid, int price, int fee, int n) {
        HomeInfo.getInstance().setShopid(shopid);
        Product p = new Product();
        p.setPid(pid); p.setShopid(shopid); p.setPprice(price); p.setCount(n);
        ShoppingCart.getInstance().addProduct(RuntimeEnvironment.getApplication(), p, true);
        // getDefaultAddress() is dereferenced here, so a default address must already exist;
        // customer() adds one.
        ShoppingCart.getInstance().setAddressid(UserInfo.getInstance().getDefaultAddress().getAddressid());
        ShoppingCart.getInstance().setFee(fee);
        String body = call(cb -> JmsApiClient.getInstance().saveOrder(ShoppingCart.getInstance(), cb));
        // The TypeToken keeps the generic Result<SaveOrderResult> type, which a plain class
        // literal would lose to erasure.
        String orderid = new Gson().<Result<SaveOrderResult>>fromJson(body, new TypeToken<Result<SaveOrderResult>>() {}.getType()).getResult().getOrderid();
        // The cart is one shared instance. Clearing it here means the next order starts empty
        // instead of also carrying this product.
        ShoppingCart.getInstance().clear();
        return orderid;
    }

    /** The order's state as the stand-in answers getOrderDetails. */
    static String state(String orderid) {
        // Takes the first statedesc in the reply, or null when there is none.
        Matcher m = Pattern.compile("\"statedesc\":\"([^\"]*)\"").matcher(call(cb -> JmsApiClient.getInstance().getOrderDetails(orderid, cb)));
        return m.find() ? m.group(1) : null;
    }

    /** Opens 星橙便利's storefront from a screen, as a shop of the home list does. */
    static HomePagerShop storefront(Activity from) {
        HomePagerShop shop = open(new Intent(from, HomePagerShop.class).putExtra("shopid", "s1").putExtra("shopname", "星橙便利"));
        // The storefront counts as ready once any cart button is laid out.
        waitFor(() -> !views(shop, R.id.home_lazycart).isEmpty());
        return shop;
    }

    /** Taps the cart button of the storefront's product tile with this name. */
    static void addToCart(Activity shop, String name, int times) {
        for (View v : views(shop, R.id.product_name)) {
            if (!name.equals(((TextView) v).getText().toString())) continue;
            // Climbs from the name to its nearest ancestor that holds a cart button, and takes
            // that ancestor as the tile.
            View tile = v;
            while (views(tile, R.id.home_lazycart).isEmpty()) tile = (View) tile.getParent();
            // The button is looked up again before each tap rather than kept.
            for (int i = 0; i < times; i++) views(tile, R.id.home_lazycart).get(0).performClick();
            return;
        }
        // Reached only when no product name on the screen matches.
        fail("no " + name);
    }

    /** Like idleUntil, but lets the app's delayed steps (postDelayed) come due as well. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, about 10 seconds real. Meanwhile the looper's clock
        // moves 100 ms on each round.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives work off the main looper a chance to finish between rounds.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // The condition is checked once more, so one that turns true on the last round still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Taps each shown view with the id, and with the text when one is given. */
    static void tapShown(Activity a, int id, String text) {
        // Hidden views are skipped. A null text taps every shown view with the id; a given text
        // needs the view to be a TextView.
        for (View b : views(a, id)) if (b.isShown() && (text == null || text.equals(((TextView) b).getText().toString()))) b.performClick();
    }

    /** The views with this id under the screen. */
    static List<View> views(Activity a, int id) {
        return views(a.getWindow().getDecorView(), id);
    }

    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        // Depth-first and root-first, so the root itself can match and get(0) is the first match
        // in layout order.
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        return out;
    }
}
