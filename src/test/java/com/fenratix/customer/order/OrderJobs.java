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
import android.widget.Toast;

import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.activity.HomePagerShop;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.model.OrderPayment;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.SaveOrderResult;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.PrefsUtil;
import com.fenratix.customer.util.UserDataSync;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.fenratix.payment.PaymentStandIn;
import com.umpay.quickpay.UmpayQuickPay;

import org.junit.Before;
import org.kymjs.kjframe.http.HttpCallBack;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shared steps of the cart, checkout, order and review tests. */
public abstract class OrderJobs extends StandInTest {

    /** Each test starts logged out, with an empty cart and the payment stand-ins answering unpaid. */
    @Before
    public void freshApp() {
        UserInfo.getInstance().setIslogin(false);
        ShoppingCart.getInstance().clear();
        HomeInfo.getInstance().setIslong(false);
        PaymentStandIn.setOutcome(false);
        UmpayQuickPay.setOutcome(null, null);
    }

    /** Posts one call through the app's client and returns the answer's body. */
    static String call(Consumer<HttpCallBack> request) {
        final String[] body = new String[1];
        request.accept(new HttpCallBack() {
            @Override
            public void onSuccess(String t) { body[0] = t; }
        });
        idleUntil(() -> body[0] != null);
        return body[0];
    }

    /**
     * Logs in as LoginPhoneActivity does (the stand-in's SMS code, userid/token saved), fetches the account as the start does,
     * and adds a default delivery address near 星橙便利.
     */
    static void customer(String phone) {
        call(cb -> JmsApiClient.getInstance().getAuthCode(phone, cb));
        String body = call(cb -> JmsApiClient.getInstance().loginByCode(phone, backend.lastCode(phone), cb));
        Login l = new Gson().<Result<Login>>fromJson(body, new TypeToken<Result<Login>>() {}.getType()).getResult();
        PrefsUtil.put("userid", l.getUserid());
        PrefsUtil.put("token", l.getToken());
        UserInfo.getInstance().setIslogin(true);
        Address a = new Address();
        a.setName("张三"); a.setMobile("13900000000"); a.setProvince("浙江省"); a.setCity("杭州市"); a.setDist("下城区");
        a.setAddr("武林路--1号"); a.setType(1);
        Address.Gps gps = a.new Gps();
        gps.setLatitude(30.2745); gps.setLongitude(120.1555);
        a.setGps(gps);
        call(cb -> JmsApiClient.getInstance().addAddress(a, cb));
        UserDataSync.fetchAddresses();
        idleUntil(() -> UserInfo.getInstance().getDefaultAddress() != null);
        balance();
    }

    /** The balance in fen, as the app fetches it from the stand-in. */
    static int balance() {
        UserInfo.getInstance().setAccount(null);
        UserDataSync.fetchAccount();
        idleUntil(() -> UserInfo.getInstance().getAccount() != null);
        return UserInfo.getInstance().getAccount().getAvailableaccount();
    }

    /**
     * An order of n x 农夫山泉 550ml (p1, 2.00) at 星橙便利 (fee 5.00), placed through the client as the cart tab calls it, the
     * product added through ShoppingCart as the product screens do; paid from the balance when paid. Returns its orderid.
     */
    static String order(int n, boolean paid) {
        HomeInfo.getInstance().setShopid("s1");
        HomeInfo.getInstance().setShopname("星橙便利");
        Product p = new Product();
        p.setPid("p1"); p.setShopid("s1"); p.setPname("农夫山泉饮用天然水550ml"); p.setPprice(200); p.setCount(n);
        ShoppingCart.getInstance().addProduct(RuntimeEnvironment.getApplication(), p, true);
        ShoppingCart.getInstance().setAddressid(UserInfo.getInstance().getDefaultAddress().getAddressid());
        ShoppingCart.getInstance().setFee(500);
        String body = call(cb -> JmsApiClient.getInstance().saveOrder(ShoppingCart.getInstance(), cb));
        String orderid = new Gson().<Result<SaveOrderResult>>fromJson(body, new TypeToken<Result<SaveOrderResult>>() {}.getType()).getResult().getOrderid();
        ShoppingCart.getInstance().clear();
        if (paid) {
            OrderPayment pay = new OrderPayment();
            OrderPayment.Payment payment = pay.new Payment();
            OrderPayment.Payment.Paylist line = payment.new Paylist();
            line.setPayby(0);
            line.setPayed(n * 200 + 500);
            payment.setPaylists(new ArrayList<>(Collections.singletonList(line)));
            pay.setPayment(payment);
            pay.setOrderid(orderid);
            pay.setDeliverydate(System.currentTimeMillis() / 1000);
            pay.setPayType("0");
            call(cb -> JmsApiClient.getInstance().payOrder(pay, cb));
        }
        return orderid;
    }

    /** The order's state as the stand-in answers getOrderDetails. */
    static String state(String orderid) {
        Matcher m = Pattern.compile("\"statedesc\":\"([^\"]*)\"").matcher(call(cb -> JmsApiClient.getInstance().getOrderDetails(orderid, cb)));
        return m.find() ? m.group(1) : null;
    }

    /** Opens 星橙便利's storefront from a screen, as a shop of the home list does. */
    static HomePagerShop storefront(Activity from) {
        HomePagerShop shop = open(new Intent(from, HomePagerShop.class).putExtra("shopid", "s1").putExtra("shopname", "星橙便利"));
        waitFor(() -> !views(shop, R.id.home_lazycart).isEmpty());
        return shop;
    }

    /** Taps the cart button of the storefront's product tile with this name. */
    static void addToCart(Activity shop, String name, int times) {
        for (View v : views(shop, R.id.product_name)) {
            if (!name.equals(((TextView) v).getText().toString())) continue;
            View tile = v;
            while (views(tile, R.id.home_lazycart).isEmpty()) tile = (View) tile.getParent();
            for (int i = 0; i < times; i++) views(tile, R.id.home_lazycart).get(0).performClick();
            return;
        }
        fail("no " + name);
    }

    /** Like idleUntil, but lets the app's delayed steps (postDelayed) come due as well. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The texts a screen shows. */
    static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The views with this id under the screen. */
    static List<View> views(Activity a, int id) {
        return views(a.getWindow().getDecorView(), id);
    }

    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    /** The text of the last toast (ToastUtil's toasts carry their text in a view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : t.getView() != null ? String.join("", texts(t.getView())) : ShadowToast.getTextOfLatestToast();
    }
}
