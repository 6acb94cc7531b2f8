package com.fenratix.customer.util;

import static com.fenratix.customer.StandInTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenratix.customer.StandInTest;
import com.fenratix.customer.application.JmsApplication;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.Checkversion;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.model.OrderPayment;
import com.fenratix.customer.model.PayOrderResult;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.SaveOrderResult;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.http.HttpCallBack;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The client against the backend stand-in: login, addresses, order and balance payment, version check, errors. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends StandInTest {
    private final JmsApiClient client = JmsApiClient.getInstance();

    /** Records what the client hands to a callback. */
    static class Answer extends HttpCallBack {
        String body, msg;
        int errorNo;
        boolean done;

        @Override public void onSuccess(String t) { body = t; }
        @Override public void onFailure(int no, String m) { errorNo = no; msg = m; }
        @Override public void onFinish() { done = true; }

        Answer await() { idleUntil(() -> done); return this; }
    }

    @Before
    public void reset() {
        UserInfo.getInstance().setIslogin(false);
        ShoppingCart.getInstance().clear();
        HomeInfo.getInstance().clear();
        client.clearCache();
    }

    /** Logs in by SMS code and keeps what LoginPhoneActivity keeps. */
    void login(String phone) {
        client.getAuthCode(phone, new Answer()); 
        idleUntil(() -> backend.lastCode(phone) != null);
        Answer a = new Answer();
        client.loginByCode(phone, backend.lastCode(phone), a);
        Login login = new Gson().<Result<Login>>fromJson(a.await().body, new TypeToken<Result<Login>>() {}.getType()).getResult();
        PrefsUtil.put("userid", login.getUserid());
        PrefsUtil.put("token", login.getToken());
        UserInfo.getInstance().setIslogin(true);
    }

    String addAddress(String name) {
        Address address = new Address();
        address.setName(name);
        address.setMobile("13800004000");
        address.setProvince("浙江省");
        address.setCity("杭州市");
        address.setDist("下城区");
        address.setAddr("武林路5号");
        Address.Gps gps = address.new Gps();
        gps.setLatitude(30.2741);
        gps.setLongitude(120.1551);
        address.setGps(gps);
        Answer a = new Answer();
        client.addAddress(address, a);
        return JsonParser.parseString(a.await().body).getAsJsonObject().getAsJsonObject("result").getAsJsonObject("address").get("addressid").getAsString();
    }

    @Test
    public void loginBySmsCodeThenAnAddressIsAddedAndListedAsTheDefault() {
        login("13800004001");
        String id = addAddress("张三");
        UserDataSync.fetchAddresses();
        idleUntil(() -> !UserInfo.getInstance().getAddresses().isEmpty());
        Address listed = UserInfo.getInstance().getAddresses().get(0);
        assertEquals(id, listed.getAddressid());
        assertEquals("张三", listed.getName());
        assertEquals("武林路5号", listed.getAddr());
        assertEquals(id, UserInfo.getInstance().getDefaultAddress().getAddressid()); // the first address is the default
    }

    @Test
    public void aCartIsSavedAsAnOrderAndPaidFromTheBalanceWhichGoesDown() {
        login("13800004002");
        String addressid = addAddress("李四");
        HomeInfo.getInstance().setShopid("s1");
        ShoppingCart cart = ShoppingCart.getInstance();
        for (String[] g : new String[][]{{"p4", "1290"}, {"p3", "950"}}) {
            Product p = new Product();
            p.setPid(g[0]);
            p.setShopid("s1");
            p.setPprice(Integer.parseInt(g[1]));
            cart.addProduct(JmsApplication.getInstance(), p, true);
        }
        cart.setAddressid(addressid);
        cart.setFee(500);
        Answer saved = new Answer();
        client.saveOrder(cart, saved);
        SaveOrderResult order = new Gson().<Result<SaveOrderResult>>fromJson(saved.await().body, new TypeToken<Result<SaveOrderResult>>() {}.getType()).getResult();
        assertEquals(1, order.getCode());

        OrderPayment payment = new OrderPayment(); // as ShoppingOrdersActivity pays from the balance
        payment.setOrderid(order.getOrderid());
        OrderPayment.Payment lines = payment.new Payment();
        List<OrderPayment.Payment.Paylist> list = new ArrayList<>();
        for (int by = 0; by <= 4; by++) {
            OrderPayment.Payment.Paylist line = lines.new Paylist();
            line.setPayby(by);
            line.setPayed(by == 0 ? 1290 + 950 + 500 : 0);
            list.add(line);
        }
        lines.setPaylists(list);
        payment.setPayment(lines);
        payment.setPayType("0");
        Answer paid = new Answer();
        client.payOrder(payment, paid);
        assertEquals("1", new Gson().<Result<PayOrderResult>>fromJson(paid.await().body, new TypeToken<Result<PayOrderResult>>() {}.getType()).getResult().getStatus());

        UserDataSync.fetchAccount();
        idleUntil(() -> UserInfo.getInstance().getAccount() != null);
        assertEquals(10000 - 2740, UserInfo.getInstance().getAccount().getAvailableaccount());
    }

    @Test
    public void theVersionCheckAnswersUpdateWeakForceForceNoneAndFailure() throws Exception {
        String[] seen = new String[1];
        UpdateListener listener = new UpdateListener() {
            @Override public void onUpdate(Checkversion m) { seen[0] = "update " + m.getDownloadurl(); }
            @Override public void onForceupdate(Checkversion m) { seen[0] = "force"; }
            @Override public void onWeakForceupdate(Checkversion m) { seen[0] = "weak"; }
            @Override public void onNoupdate(Checkversion m) { seen[0] = "none"; }
            @Override public void onFiled() { seen[0] = "failed"; }
        };
        Context context = JmsApplication.getInstance();
        String[][] cases = {{"2", "0", "update " + backend.getBase() + "apk/customer.apk"}, {"2", "2", "weak"}, {"2", "1", "force"}, {"1", "1", "none"}};
        try {
            for (String[] c : cases) {
                backend.setVersion(c[0], c[1]);
                seen[0] = null;
                UpdateChecker.checkUpdate(context, listener);
                idleUntil(() -> seen[0] != null);
                assertEquals(c[2], seen[0]);
            }
        } finally {
            backend.setVersion("1", "0");
        }
        String base = System.getProperty("jms.api.base");
        int closed;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        System.setProperty("jms.api.base", "http://127.0.0.1:" + closed + "/");
        try {
            seen[0] = null;
            UpdateChecker.checkUpdate(context, listener);
            idleUntil(() -> seen[0] != null);
            assertEquals("failed", seen[0]);
        } finally {
            System.setProperty("jms.api.base", base);
        }
    }

    @Test
    public void errorAnswersReachTheCallersErrorBranch() {
        String phone = "13800004003";
        client.getAuthCode(phone, new Answer());
        idleUntil(() -> backend.lastCode(phone) != null);
        Answer wrong = new Answer();
        client.loginByCode(phone, "x", wrong);
        wrong.await();
        assertNull(wrong.body);
        assertEquals(400, wrong.errorNo);
        assertEquals("验证码错误", wrong.msg);

        boolean[] handed = {false, false};
        JmsDataHandler<Object> handler = new JmsDataHandler<Object>(JmsApplication.getInstance(), false) {
            @Override public void onSuccess(Result<Object> result) { handed[0] = true; }
            @Override public void onFinish() { super.onFinish(); handed[1] = true; }
        };
        handler.reType(new TypeToken<Result<Object>>() {});
        client.getAuthCode("123", handler); // answered with succ 1
        idleUntil(() -> handed[1]);
        assertFalse(handed[0]);
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("请输入正确的手机号"));
    }
}
