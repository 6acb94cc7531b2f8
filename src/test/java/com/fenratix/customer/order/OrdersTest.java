/*
 * Checks the orders tab of MainActivity and OrderDetailActivity against the backend. Orders are
 * placed through OrderJobs and moved between states with backend.setOrderState, then the screens
 * are driven and their shown text compared. The tab holds two lists, ongoing and finished, in
 * fragments of the vp_order pager. tab() finds these fragments by their pager tag, and listed()
 * reads the order numbers they show. Changes reach the lists either from the screens or from an
 * Order posted on the default EventBus, which the tests use in place of a delete or a push.
 */
package com.fenratix.customer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.activity.OrderDetailActivity;
import com.fenratix.customer.model.Order;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Job 13, orders: the orders tab (ongoing, finished), the order detail, cancel, confirm receipt, share and delete. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends OrderJobs {

    /** Opens the detail of the order listed first, as a tap on the list item does. */
    static OrderDetailActivity detail(MainActivity main) {
        ((View) views(main, R.id.order_id).get(0).getParent()).performClick();
        // The order_id view's parent is the list item that takes the tap.
        return next(main);
    }

    /** The orders tab's list (0 ongoing, 1 finished), as the pager's adapter tags it. */
    static View tab(MainActivity main, int tab) {
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so this
        // finds the list fragment without holding the adapter.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order + ":" + tab).getView();
    }

    /** The order numbers the list shows. */
    static List<String> listed(MainActivity main, int tab) {
        List<String> ids = new ArrayList<>();
        // Collected depth first under the list, so the order follows the views' order in the tree.
        for (View v : views(tab(main, tab), R.id.order_id)) ids.add(((TextView) v).getText().toString());
        return ids;
    }

    @Test
    public void ongoingOrderDetailShowsStatusCourierAndCodeAndIsCancelled() {
        customer("13600000401");
        // Paid from the balance with 10 x 2.00 plus the 5.00 fee, ￥25.00, the amount the cancel
        // refunds below.
        String id = order(10, true);
        backend.setOrderState(id, 3); // the shop took it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getViewPager().setCurrentItem(2, false);
        waitFor(() -> shown(main).contains("商家已接单"));
        // The list shows the goods alone, ￥20.00.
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
        // Back at 10000: the refund returns the whole ￥25.00 the order took.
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
        // While the order is out for delivery, the detail shows its timer.
        assertTrue(views(detail, R.id.od_timer_container).get(0).isShown());
        TextView confirm = detail.findViewById(R.id.tv_confirm_product);
        assertEquals("确认收货", confirm.getText().toString());
        confirm.performClick();
        waitFor(() -> shown(detail).contains("订单状态：已完成"));
        assertTrue(shown(detail).containsAll(Arrays.asList("分享", "评价")));

        main.getOrderFragement().getViewpager().setCurrentItem(1, false);
        // Item 1 of the order pager is the finished list; exactly one row there is the confirmed
        // order.
        waitFor(() -> shown(main).contains("已完成") && views(main, R.id.order_id).size() == 1); // left the ongoing list
        tapShown(main, R.id.action_button, "分享");
        tapInPopup(R.id.dialog_share_session_frame);
        assertEquals(Arrays.asList("好友", "我用爱跑腿app买了这些东西 你也来试试！", "用示例商城下单，送货速度快，直接送到家太方便了，再也不用担心工作忙没时间购物了",
                "http://cctest.example/wb_zshy_web/index.php/Aipaotui/shareorder.html?orderid=" + id), sharedToWeChat());
        // more_button deletes: the list empties and the backend marks the order deleted.
        tapShown(main, R.id.more_button, null);
        waitFor(() -> views(main, R.id.order_id).isEmpty());
        assertEquals("已删除", state(id));
    }

    @Test
    public void anOrderLeavingAListOfTwoPagesIsReplacedByTheNextOne() {
        customer("13600000403");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 26; i++) ids.add(order(10, false));
        for (int i = 0; i < 13; i++) backend.setOrderState(ids.get(i), 8); // 13 finished, 13 ongoing: two pages of 6 and one more each
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getViewPager().setCurrentItem(2, false);
        for (int tab : new int[] {1, 0}) {
            // Each tab first lists the 6 newest of its 13 orders.
            waitFor(() -> listed(main, tab).size() == 6);
            PullToRefreshObservableRecyclerView list = (PullToRefreshObservableRecyclerView) views(tab(main, tab), R.id.lv_order).get(0);
            list.getRefreshableView().scrollTo(0, Integer.MAX_VALUE); // to its end
            // A pull at the list's end, with a negative distance, loads the next page, taking the
            // list from 6 rows to 12.
            pull(list, -200);
            waitFor(() -> listed(main, tab).size() == 12);
            String gone = ids.get(tab == 1 ? 12 : 25); // the newest: deleted, or finished
            Order o = new Order();
            o.setOrderid(gone);
            o.setStatecode(tab == 1 ? -1 : 8);
            backend.setOrderState(gone, tab == 1 ? -1 : 8);
            EventBus.getDefault().post(o); // as deleting it or its push does
            // The list drops the order and fills back to 12 from the next page; the set size below
            // rules out a row listed twice.
            waitFor(() -> !listed(main, tab).contains("XC" + gone) && listed(main, tab).size() == 12);
            assertEquals(12, new HashSet<>(listed(main, tab)).size());
            // With 13 orders newest first, 12 rows left the oldest (ids 0 or 13) off the list;
            // with one gone it must now be shown.
            assertTrue(listed(main, tab).contains("XC" + ids.get(tab == 1 ? 0 : 13)));
        }
    }

    @Test
    public void aFailedRefreshOfTheOrdersSaysSoAndAnotherPullLoadsThem() throws Exception {
        customer("13600000404");
        // One finished and one ongoing order, so each tab starts with one row.
        backend.setOrderState(order(10, false), 8);
        order(10, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getViewPager().setCurrentItem(2, false);
        for (int tab : new int[] {0, 1}) {
            waitFor(() -> listed(main, tab).size() == 1);
            networkDown();
            // Cleared so toast() sees only the message of this pull.
            ShadowToast.reset();
            pull(views(tab(main, tab), R.id.lv_order).get(0), 200);
            waitFor(() -> "获取数据失败".equals(toast()));
            // Points jms.api.base at the backend again so the next pull reaches it.
            System.setProperty("jms.api.base", backend.getBase());
            // A new order for this tab, set finished when the tab is the finished list, gives a
            // second row that only a fresh load can show.
            String id = order(10, false);
            if (tab == 1) backend.setOrderState(id, 8);
            pull(views(tab(main, tab), R.id.lv_order).get(0), 200);
            waitFor(() -> listed(main, tab).size() == 2);
        }
    }

    @Test
    public void aNewOrderBeforeTheFirstLoadIsListed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // logged out: nothing loaded
        customer("13600000406");
        String id = order(10, false);
        // An empty Order on the bus is enough to make the lists load, though nothing was loaded
        // while logged out.
        EventBus.getDefault().post(new Order()); // as the cart does after placing it
        waitFor(() -> listed(main, 0).contains("XC" + id));
    }

    @Test
    public void theOrderTabsAreRecreatedWithTheScreenAndTheirViews() {
        customer("13600000405");
        String id = order(10, false);
        // recreate() tears down and rebuilds the activity, as a rotation does.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get(); // as after a rotation
        // Rebuilds the views of the orders page (main pager item 2) and of both order lists, found
        // by their pager tags.
        remakeViews(main.getSupportFragmentManager(), "android:switcher:" + R.id.view_pager + ":2", "android:switcher:" + R.id.vp_order + ":0",
                "android:switcher:" + R.id.vp_order + ":1");
        main.getViewPager().setCurrentItem(2, false);
        waitFor(() -> listed(main, 0).contains("XC" + id));
    }
}
