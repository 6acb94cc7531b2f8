package com.fenratix.customer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratix.backend.BackendStandIn;
import com.fenratix.customer.util.DialogUtils;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Base of the tests: the backend stand-in on a free loopback port, and the client pointed at it. */
public abstract class StandInTest {

    protected static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = new BackendStandIn(0);
            System.setProperty("jms.api.base", backend.start());
        }
    }

    /** DialogUtils keeps its loading dialog in a static field: drop the one a screen of an earlier test left. */
    @Before
    public void forgetLoadingDialog() throws Exception {
        Field loading = DialogUtils.class.getDeclaredField("loadingDialog");
        loading.setAccessible(true);
        loading.set(null, null);
    }

    /** Screens of earlier tests stay registered on EventBus and would answer this test's events: unregister them. */
    @Before
    @SuppressWarnings("unchecked")
    public void forgetSubscribers() throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) EventBus.getDefault().unregister(s);
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads), at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) { // 10 ms real time each (the clock is Robolectric's)
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the screen that an intent names, as the system would, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
