package com.fenratix.customer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fenratix.customer.StandInTest;
import com.fenratix.customer.application.JmsApplication;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.Checkversion;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.OrderPayment;
import com.fenratix.customer.model.PayOrderResult;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.SaveOrderResult;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.http.HttpCallBack;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void loginBySmsCodeThenAnAddressIsAddedAndListedAsTheDefault() {
        loginAs("13800004001");
        String id = addAddress("{name:'张三',mobile:'13800004000',province:'浙江省',city:'杭州市',dist:'下城区',addr:'武林路5号',"
                + "gps:{latitude:30.2741,longitude:120.1551}}");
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
        loginAs("13800004002");
        String addressid = addAddress("{name:'李四',mobile:'13800004000',province:'浙江省',city:'杭州市',dist:'下城区',addr:'武林路5号',"
                + "gps:{latitude:30.2741,longitude:120.1551}}");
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
        String saved = call(cb -> client.saveOrder(cart, cb));
        SaveOrderResult order = new Gson().<Result<SaveOrderResult>>fromJson(saved, new TypeToken<Result<SaveOrderResult>>() {}.getType()).getResult();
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
        String paid = call(cb -> client.payOrder(payment, cb));
        assertEquals("1", new Gson().<Result<PayOrderResult>>fromJson(paid, new TypeToken<Result<PayOrderResult>>() {}.getType()).getResult().getStatus());
        assertEquals(10000 - 2740, balance());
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
        for (String[] c : cases) {
            backend.setVersion(c[0], c[1]);
            seen[0] = null;
            UpdateChecker.checkUpdate(context, listener);
            idleUntil(() -> seen[0] != null);
            assertEquals(c[2], seen[0]);
        }
        int closed;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        System.setProperty("jms.api.base", "http://127.0.0.1:" + closed + "/");
        seen[0] = null;
        UpdateChecker.checkUpdate(context, listener);
        idleUntil(() -> seen[0] != null);
        assertEquals("failed", seen[0]);
    }

    @Test
    public void errorAnswersReachTheCallersErrorBranch() {
        String phone = "13800004003";
        call(cb -> client.getAuthCode(phone, cb));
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
        assertEquals("请输入正确的手机号", toast());
    }
}
