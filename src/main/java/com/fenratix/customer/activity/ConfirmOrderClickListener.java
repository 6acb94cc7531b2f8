/*
 * Handles the confirm-order button by logging a "pay_click" analytics event, disabling the button
 * and starting payment through the activity.
 */
package com.fenratix.customer.activity;

import android.view.View;

class ConfirmOrderClickListener
    implements android.view.View.OnClickListener
{

    final ShoppingOrdersActivity activity;

    ConfirmOrderClickListener(ShoppingOrdersActivity shoppingOrdersActivity)
    {
        super();
        activity = shoppingOrdersActivity;
        
    }

    public void onClick(View view)
    {
        com.tracking.analytics.AnalyticsAgent.onEvent(activity, "pay_click");
        // The button is disabled before pay() so repeated taps cannot send a second request;
        // PayOrderCallback turns it back on after a failure or any non-success status.
        activity.btn_confirm_order.setEnabled(false);
        activity.pay();
    }
}
