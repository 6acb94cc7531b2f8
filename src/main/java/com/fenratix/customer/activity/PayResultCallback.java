/*
 * Receives the outcome of a payment. On failure it logs "pay_failed", refreshes the account,
 * closes the activity and posts a new Dialog on EventBus's default bus. On success it logs
 * "pay_successed", opens MainActivity with the extra flag "1" and closes this screen. About 200 ms
 * later a background thread fetches the paid order; when red packets were used or paytag is set,
 * another thread refreshes the red packets and the account after about one second.
 */
package com.fenratix.customer.activity;

import android.app.Dialog;
import android.content.Intent;

import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Order;
import com.fenratix.customer.util.OrderActions;
import com.fenratix.customer.util.PayCallback;
import com.fenratix.customer.util.UserDataSync;

import de.greenrobot.event.EventBus;

class PayResultCallback
    implements PayCallback
{

    final ShoppingOrdersActivity activity;

    PayResultCallback(ShoppingOrdersActivity shoppingOrdersActivity)
    {
        super();
        activity = shoppingOrdersActivity;
        
    }

    public void onfailure()
    {
        com.tracking.analytics.AnalyticsAgent.onEvent(activity, "pay_failed");
        UserDataSync.fetchAccount();
        activity.finish();
        EventBus.getDefault().post(new Dialog(activity));
    }

    public void onsuccess()
    {
        com.tracking.analytics.AnalyticsAgent.onEvent(activity, "pay_successed");
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("flag", "1");
        activity.startActivity(intent);
        activity.finish();
        // The order id is copied now into a final Order that the background thread reads later.
        final Order order = new Order();
        order.setOrderid(activity.orderid);
        (new Thread() {
            public void run()
            {
                try
                {
                    Thread.sleep(200L);
                    OrderActions.fetchOrder(activity, order);
                } catch (InterruptedException e) {
                }
            }
        }).start();
        // The second refresh happens only when the order's red list is non-empty or paytag is set.
        if(activity.orderPayment.getRedList().size() > 0 || activity.paytag)
            (new Thread() {
                public void run()
                {
                    try
                    {
                        Thread.sleep(1000L);
                        UserDataSync.fetchReds(HomeInfo.getInstance().getShopid());
                        UserDataSync.fetchAccount();
                    } catch (InterruptedException e) {
                    }
                }
            }).start();
    }
}
