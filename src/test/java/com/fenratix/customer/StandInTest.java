package com.fenratix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.fenratix.backend.BackendStandIn;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.LocationHelper;
import com.fenratix.customer.util.PrefsUtil;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.payment.PaymentStandIn;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umpay.quickpay.UmpayQuickPay;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.kymjs.kjframe.http.HttpCallBack;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Base of the tests: the backend stand-in on a free loopback port, the client pointed at it, and the steps the tests share. */
public abstract class StandInTest {

    /**
     * Shared by every test class in the JVM. It is started once and never stopped here.
     */
    protected static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            // Port 0 lets the system pick a free port. start() returns the base URL that the
            // client reads from jms.api.base.
            backend = new BackendStandIn(0);
            System.setProperty("jms.api.base", backend.start());
        }
    }

    /**
     * The app's singletons, the stand-ins' settings and the screens of earlier tests (other classes' too) outlive a
     * test: each test starts logged out, with an empty cart, no shop chosen, the default stand-in settings, and no
     * earlier screen answering its events or location fixes.
     */
    @Before
    @SuppressWarnings("unchecked")
    public void freshApp() throws Exception {
        Field loading = DialogUtils.class.getDeclaredField("loadingDialog"); // a static field: a screen of an earlier test left it
        loading.setAccessible(true);
        loading.set(null, null);
        // The key set is copied first because unregister removes entries from this same map.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) EventBus.getDefault().unregister(s);
        // A new client, so fixes requested by screens of earlier tests do not reach this one.
        LocationHelper.locationClient = new LocationClient(RuntimeEnvironment.getApplication());

        UserInfo.getInstance().setAddresses(new ArrayList<Address>()); // setIslogin(false) clears these lists
        UserInfo.getInstance().setReds(new ArrayList<>());
        UserInfo.getInstance().setIslogin(false);
        ShoppingCart.getInstance().clear();
        HomeInfo.getInstance().clear();
        HomeInfo.getInstance().setNextshop(null);
        HomeInfo.getInstance().setIslong(false);
        JmsApiClient.getInstance().clearCache();

        // Points the client back at the backend in case an earlier test called networkDown().
        System.setProperty("jms.api.base", backend.getBase());
        System.clearProperty("baidu.location");
        System.clearProperty("baidu.location.off");
        backend.setVersion("1", "0");
        backend.setPageSize(10);
        // Payments fail unless a test opts in.
        PaymentStandIn.setOutcome(false);
        UmpayQuickPay.setOutcome(null, null);
        WXAPIFactory.sentRequests.clear();
        WXAPIFactory.installed = true;
    }

    /** Points the client at a loopback port just freed, where nothing listens: every call fails as with no network. */
    public static void networkDown() throws IOException {
        // The socket is closed when the block ends, so the port is free but nothing listens on it,
        // and connections to it are refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("jms.api.base", "http://127.0.0.1:" + s.getLocalPort() + "/");
        }
    }

    /** Makes the tagged fragments' views anew, detached and attached again, as a pager does. */
    public static void remakeViews(FragmentManager fm, String... tags) {
        for (String tag : tags) {
            Fragment f = fm.findFragmentByTag(tag);
            // Detach and attach in two transactions. The view is destroyed and made again while
            // the fragment instance stays.
            fm.beginTransaction().detach(f).commit();
            fm.beginTransaction().attach(f).commit();
            idleUntil(() -> true);
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads), at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // The sleep gives HTTP threads time to post their answers. The condition is checked before
        // every idle.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) { // 10 ms real time each (the clock is Robolectric's)
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever arrived during the final sleep. Then the condition must hold,
        // or the test fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the screen that an intent names, as the system would, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // Only explicit intents work here, since getComponent() names the class to build.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the screen to resumed, with this intent as its getIntent().
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the activity started last. */
    public static <T extends Activity> T next(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Hands an activity's result back to the activity that asked for it. */
    public static void returnResult(Activity caller, Activity callee) {
        // The caller gets the callee's own intent as the request, along with the callee's result
        // code and data. The callee must already have finished.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        assertTrue(callee.isFinishing());
        idleUntil(() -> true);
    }

    /** Opens an entry of the main screen's me tab, as a tap on it does. */
    public static <T extends Activity> T fromMeTab(MainActivity main, int entry) {
        // Page 3 is the me tab among the main screen's four pages.
        main.getViewPager().setCurrentItem(3, false);
        tap(main, entry);
        return next(main);
    }

    public static <T extends Activity> T fromMeTab(int entry) {
        // Builds a new main screen directly instead of going through the app's start.
        return fromMeTab(Robolectric.buildActivity(MainActivity.class).setup().get(), entry);
    }

    /** The texts of the shown TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Hidden views are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) return out;
        // The walk is depth-first in child order, and empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The texts a screen shows. */
    public static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The text of the screen's TextView with the id. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown TextView under the view with exactly this text. */
    public static View find(View root, String text) {
        View v = findOrNull(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        return v;
    }

    public static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static View findOrNull(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // The whole text must match. The first match, depth-first, wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findOrNull(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps a view as a user does: the nearest view under the finger that takes clicks, which must be shown and enabled. */
    public static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // The walk above stops at the first ancestor with a click listener. checkedPerformClick
        // fails if that view is hidden or disabled.
        shadowOf(v).checkedPerformClick();
        idleUntil(() -> true);
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Types into the screen's text field with the id. */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Pulls a list as a finger does: down from its top (dy > 0) or up from its end (dy < 0). */
    public static void pull(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts at (100, 300), moves half of dy and then all of it, and lifts, over
        // 150 ms with one shared downTime. For example, dy=400 gives y 300, 500, 700, 700.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    /** The text of the latest toast, also of ToastUtil's toasts that show their text in their own view; null when none. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        // A toast given its own view has no text of its own, so that view's texts are joined
        // without separators.
        return text != null && !text.isEmpty() ? text : String.join("", texts(t.getView()));
    }

    /** The popup window shown last, or null. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps an entry of the share window once it shows (after its image loaded), e.g. dialog_share's R.id.dialog_share_session_frame. */
    public static void tapInPopup(int id) {
        // The window appears only after its image loaded, so this waits for the entry itself, not
        // just the window.
        idleUntil(() -> popup() != null && popup().getContentView().findViewById(id) != null);
        popup().getContentView().findViewById(id).performClick();
        idleUntil(() -> true);
    }

    /** The one request sent to WeChat, a shared web page with a thumbnail: its scene, title, description and URL. */
    public static List<String> sharedToWeChat() {
        // Exactly one request must have been sent, and it must carry a thumbnail.
        assertEquals(1, WXAPIFactory.sentRequests.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertTrue(req.message.thumbData.length > 0);
        // The session scene maps to 好友; every other scene maps to 朋友圈.
        return Arrays.asList(req.scene == SendMessageToWX.Req.WXSceneSession ? "好友" : "朋友圈", req.message.title,
                req.message.description, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    /** Posts one call through the app's client and returns the body of its answer. */
    public static String call(Consumer<HttpCallBack> request) {
        String[] body = new String[1];
        // Only onSuccess is overridden, so a failing call leaves body null and the wait below
        // times out.
        request.accept(new HttpCallBack() {
            @Override
            public void onSuccess(String t) { body[0] = t; }
        });
        idleUntil(() -> body[0] != null);
        return body[0];
    }

    /**
     * Logs the phone in at the stand-in and keeps what LoginPhoneActivity keeps (its SMS code, loginByCode, userid and
     * token saved, logged in), then fetches account, addresses and profile as the app does after a login.
     */
    public static Login loginAs(String phone) {
        call(cb -> JmsApiClient.getInstance().getAuthCode(phone, cb));
        // lastCode reads the code that the previous call made the backend issue for this phone.
        String body = call(cb -> JmsApiClient.getInstance().loginByCode(phone, backend.lastCode(phone), cb));
        Login login = new Gson().<Result<Login>>fromJson(body, new TypeToken<Result<Login>>() {}.getType()).getResult();
        PrefsUtil.put("userid", login.getUserid());
        PrefsUtil.put("token", login.getToken());
        UserInfo user = UserInfo.getInstance();
        user.setIslogin(true);
        // These are cleared to null so the wait below ends only when all three fetches have
        // answered.
        user.setInfo(null);
        user.setAccount(null);
        user.setAddresses(null);
        UserDataSync.fetchAccount();
        UserDataSync.fetchAddresses();
        UserDataSync.fetchCustomerInfo();
        idleUntil(() -> user.getInfo() != null && user.getAccount() != null && user.getAddresses() != null);
        return login;
    }

    /** The balance in fen, as the app fetches it from the stand-in. */
    public static int balance() {
        // Cleared first so the wait ends on this fetch and not on an account fetched earlier.
        UserInfo.getInstance().setAccount(null);
        UserDataSync.fetchAccount();
        idleUntil(() -> UserInfo.getInstance().getAccount() != null);
        // The value is in fen, so 150 is 1.50 yuan.
        return UserInfo.getInstance().getAccount().getAvailableaccount();
    }

    /**
     * Adds an address (as JSON) for the logged-in user at the stand-in, the first one the default, then fetches the
     * addresses as the app's address screen does after a save, and returns its id.
     */
    public static String addAddress(String json) {
        String body = call(cb -> JmsApiClient.getInstance().addAddress(new Gson().fromJson(json, Address.class), cb));
        // Cleared so the wait ends on the refetched list.
        UserInfo.getInstance().setAddresses(null);
        UserDataSync.fetchAddresses();
        idleUntil(() -> UserInfo.getInstance().getAddresses() != null);
        // The id is read from result.address.addressid in the add answer.
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("result").getAsJsonObject("address").get("addressid").getAsString();
    }
}
