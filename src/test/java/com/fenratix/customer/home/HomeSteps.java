package com.fenratix.customer.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.fenratix.customer.AppStartTest;
import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.activity.SplashActivity;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.PrefsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.kymjs.kjframe.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Steps the home tab's tests share: a user's login and addresses at the stand-in, and the start up to the main screen. */
abstract class HomeSteps extends StandInTest {
    private final List<MainActivity> opened = new ArrayList<>();

    @Before
    public void resetApp() {
        UserInfo.getInstance().setIslogin(false);
        JmsApiClient.getInstance().clearCache();
        System.clearProperty("baidu.location");
        System.clearProperty("baidu.location.off");
    }

    @After
    public void closeHomes() {
        for (MainActivity main : opened) EventBus.getDefault().unregister(main.pageFragment); // as its onDestroy does
    }

    /** Calls the stand-in and returns the body of its answer. */
    static String call(Consumer<HttpCallBack> request) {
        String[] body = new String[1];
        request.accept(new HttpCallBack() {
            @Override
            public void onSuccess(String t) { body[0] = t; }
        });
        idleUntil(() -> body[0] != null);
        return body[0];
    }

    /** Logs the phone in at the stand-in and keeps what LoginPhoneActivity keeps. */
    static Login login(String phone) {
        call(cb -> JmsApiClient.getInstance().getAuthCode(phone, cb));
        String t = call(cb -> JmsApiClient.getInstance().loginByCode(phone, backend.lastCode(phone), cb));
        Login login = new Gson().<Result<Login>>fromJson(t, new TypeToken<Result<Login>>() {}.getType()).getResult();
        PrefsUtil.put("userid", login.getUserid());
        PrefsUtil.put("token", login.getToken());
        return login;
    }

    /** Saves a delivery address for the logged-in user; the first one saved is the default. */
    static void saveAddress(double lat, double lng, String addr) {
        Address a = new Address();
        Address.Gps gps = a.new Gps();
        gps.setLatitude(lat);
        gps.setLongitude(lng);
        a.setGps(gps);
        a.setAddr(addr);
        a.setName("李四");
        a.setMobile("13800000000");
        a.setProvince("浙江省");
        a.setCity("杭州市");
        a.setDist("上城区");
        call(cb -> JmsApiClient.getInstance().addAddress(a, cb));
    }

    /** Starts the app and goes on to the main screen: on the first start through the guide's last page. */
    MainActivity startToMain() {
        return startToMainFrom(AppStartTest.start());
    }

    MainActivity startToMainFrom(Activity screen) {
        if (screen instanceof SplashActivity) {
            ViewPager guide = screen.findViewById(R.id.viewpager);
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            for (int i = 0; i < guide.getChildCount(); i++)
                if (guide.getChildAt(i).hasOnClickListeners()) guide.getChildAt(i).performClick();
            screen = open(shadowOf(screen).getNextStartedActivity());
        }
        opened.add((MainActivity) screen);
        return (MainActivity) screen;
    }

    /** The shop names the home tab lists, in order. */
    static List<String> shops(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (String t : texts(main.pageFragment.lv_newshop)) if (t.startsWith("星橙")) names.add(t);
        return names;
    }
}
