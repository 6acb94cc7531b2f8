package com.fenratix.customer.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.fenratix.customer.AppStartTest;
import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.activity.HomePagerShop;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.model.UserInfo;

/** Steps the shop tests share: the start to the main screen and the taps into a shop. */
abstract class ShopSteps extends StandInTest {
    MainActivity main;

    /** A later start up to the main screen, then a tap on the shop in the home tab's list. */
    HomePagerShop openShop(String shopName) {
        // Each call restarts the app, so main always refers to the latest start.
        main = AppStartTest.startToMain();
        // a customer's new red packets pop up on the home tab first
        idleUntil(() -> shown(main).contains(shopName) && (!UserInfo.getInstance().isIslogin() || popup() != null));
        return (HomePagerShop) tapAndFollow(main, find(main, shopName));
    }

    /** Taps and opens the screen the tap started, once its answers arrived. */
    static Activity tapAndFollow(Activity from, View v) {
        tap(v);
        Activity a = next(from);
        // The new screen is returned only after its first answers have been handled.
        idleUntil(() -> true);
        return a;
    }

    static Activity tapAndFollow(Activity from, String text) {
        return tapAndFollow(from, find(from, text));
    }

    /** Types into the search field and presses the keyboard's enter. */
    static void search(Activity a, String word) {
        EditText et = a.findViewById(R.id.et_home_search);
        // Focus goes to the field and is recorded on the activity, so the enter reaches the field.
        et.requestFocus();
        shadowOf(a).setCurrentFocus(et);
        et.setText(word);
        // Only the key-down is sent, so the screens must act on the down event.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idleUntil(() -> true);
    }
}
