package com.fenratix.customer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.activity.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 13, orders: the orders tab (ongoing, finished), the order detail, cancel, confirm receipt, share and delete. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends OrderJobs {

    /** Opens the detail of the order listed first, as a tap on the list item does. */
    static OrderDetailActivity detail(MainActivity main) {
        ((View) views(main, R.id.order_id).get(0).getParent()).performClick();
        return next(main);
    }

    @Test
    public void ongoingOrderDetailShowsStatusCourierAndCodeAndIsCancelled() {
        customer("13600000401");
        String id = order(10, true);
        backend.setOrderState(id, 3); // the shop took it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getViewPager().setCurrentItem(2, false);
        waitFor(() -> shown(main).contains("商家已接单"));
        assertTrue(shown(main).contains("星橙便利(武林店)\n\n￥20.00"));
        OrderDetailActivity detail = detail(main);
        waitFor(() -> shown(detail).contains("订单状态：商家已接单"));
        assertTrue(shown(detail).containsAll(Arrays.asList("王师傅", "13900000000", "12", "张三", "浙江省杭州市下城区武林路 1号",
                "农夫山泉饮用天然水550ml", "×10", "￥2.00", "20.00", "5.00", "25.00", "XC" + id)));
        assertTrue(text(detail, R.id.tv_confirmcode).matches("收货码:\\d{4}\n收到商品后将收货码告知配送员"));

        TextView cancel = detail.findViewById(R.id.tv_confirm_product);
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        waitFor(() -> shown(detail).contains("订单状态：已取消"));
        assertTrue(shown(detail).contains("￥25.00已退至账户余额，请到我的页面查看余额"));
        assertEquals(10000, balance());
        waitFor(() -> shown(main).contains("已取消"));
    }

    @Test
    public void deliveredOrderIsConfirmedMovesToFinishedIsSharedAndDeleted() {
        customer("13600000402");
        String id = order(11, true);
        backend.setOrderState(id, 5); // the courier is on the way
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getViewPager().setCurrentItem(2, false);
        waitFor(() -> shown(main).contains("配送中"));
        OrderDetailActivity detail = detail(main);
        waitFor(() -> shown(detail).contains("订单状态：配送中"));
        assertTrue(views(detail, R.id.od_timer_container).get(0).isShown());
        TextView confirm = detail.findViewById(R.id.tv_confirm_product);
        assertEquals("确认收货", confirm.getText().toString());
        confirm.performClick();
        waitFor(() -> shown(detail).contains("订单状态：已完成"));
        assertTrue(shown(detail).containsAll(Arrays.asList("分享", "评价")));

        main.getOrderFragement().getViewpager().setCurrentItem(1, false);
        waitFor(() -> shown(main).contains("已完成") && views(main, R.id.order_id).size() == 1); // left the ongoing list
        tapShown(main, R.id.action_button, "分享");
        tapInPopup(R.id.dialog_share_session_frame);
        assertEquals(Arrays.asList("好友", "我用爱跑腿app买了这些东西 你也来试试！", "用示例商城下单，送货速度快，直接送到家太方便了，再也不用担心工作忙没时间购物了",
                "http://cctest.example/wb_zshy_web/index.php/Aipaotui/shareorder.html?orderid=" + id), sharedToWeChat());
        tapShown(main, R.id.more_button, null);
        waitFor(() -> views(main, R.id.order_id).isEmpty());
        assertEquals("已删除", state(id));
    }
}
