package com.fenratix.customer.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratix.customer.AppStartTest;
import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.activity.HomePagerShop;
import com.fenratix.customer.activity.LoginTest;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.PrefsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.kymjs.kjframe.http.HttpCallBack;
import org.robolectric.RuntimeEnvironment;

/** Steps the shop tests share: a login at the stand-in, the start to the main screen, the taps into a shop. */
abstract class ShopSteps extends StandInTest {
    MainActivity main;

    @Before
    public void resetShop() {
        UserInfo.getInstance().setIslogin(false);
        ShoppingCart.getInstance().clear();
        HomeInfo.getInstance().clear();
        HomeInfo.getInstance().setNextshop(null);
        HomeInfo.getInstance().setIslong(false);
        JmsApiClient.getInstance().clearCache();
        WXAPIFactory.sentRequests.clear();
    }

    /** Logs the phone in at the stand-in and keeps what LoginPhoneActivity keeps; the start then reads it. */
    static void login(String phone) {
        String[] body = new String[1];
        HttpCallBack cb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) { body[0] = t; }
        };
        JmsApiClient.getInstance().getAuthCode(phone, cb);
        idleUntil(() -> body[0] != null);
        body[0] = null;
        JmsApiClient.getInstance().loginByCode(phone, backend.lastCode(phone), cb);
        idleUntil(() -> body[0] != null);
        Login l = new Gson().<Result<Login>>fromJson(body[0], new TypeToken<Result<Login>>() {}.getType()).getResult();
        PrefsUtil.put("userid", l.getUserid());
        PrefsUtil.put("token", l.getToken());
    }

    /** A later start (the guide was seen) up to the main screen, then a tap on the shop in the home tab's list. */
    HomePagerShop openShop(String shopName) {
        RuntimeEnvironment.getApplication().getSharedPreferences("phone", 0).edit().putBoolean("firststart", false).commit();
        main = (MainActivity) AppStartTest.start();
        idleUntil(() -> find(main.getWindow().getDecorView(), shopName) != null);
        return (HomePagerShop) tapAndFollow(main, find(main.getWindow().getDecorView(), shopName));
    }

    /** The shown TextView with the text, or null. */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static View find(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(a.getWindow().getDecorView()));
        return v;
    }

    /** Taps the view as a user does: the nearest view under the finger that takes clicks. */
    static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        shadowOf(v).checkedPerformClick();
        idleUntil(() -> true);
    }

    /** Taps and opens the screen the tap started, once its answers arrived. */
    static Activity tapAndFollow(Activity from, View v) {
        tap(v);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("the tap opened nothing");
        Activity a = open(next);
        idleUntil(() -> true);
        return a;
    }

    static Activity tapAndFollow(Activity from, String text) {
        return tapAndFollow(from, find(from, text));
    }

    /** The popup last shown, once its content arrived. */
    static ViewGroup popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        idleUntil(() -> true);
        return (ViewGroup) w.getContentView();
    }

    /** Types into the search field and presses the keyboard's enter. */
    static void search(Activity a, String word) {
        EditText et = a.findViewById(R.id.et_home_search);
        et.requestFocus();
        shadowOf(a).setCurrentFocus(et);
        et.setText(word);
        et.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        idleUntil(() -> true);
    }

    static String toast() {
        return LoginTest.toast();
    }

    static java.util.List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
