/*
 * Confirm button of the delivery-time dialog: reads the selected day and slot from the two wheels
 * and shows them in the peisong text view. It turns the choice into an absolute delivery time in
 * milliseconds and a delay value on the activity, then closes the dialog.
 */
package com.fenratix.customer.activity;

import android.view.View;

import com.fenratix.customer.view.ActionContentDialog;
import com.fenratix.customer.view.WheelView2;

import java.util.Calendar;

class DeliveryTimeConfirmListener
    implements android.view.View.OnClickListener
{

    final ShoppingOrdersActivity activity;
    final String left[];
    final ActionContentDialog timer;
    final WheelView2 wheelLeft;
    final WheelView2 wheelRight;
    final String right[][];

    DeliveryTimeConfirmListener(ShoppingOrdersActivity shoppingOrdersActivity, WheelView2 leftWheel, String leftItems[], String rightItems[][], WheelView2 rightWheel, ActionContentDialog timeDialog)
    {
        super();
        
        activity = shoppingOrdersActivity;
        wheelLeft = leftWheel;
        left = leftItems;
        right = rightItems;
        wheelRight = rightWheel;
        timer = timeDialog;
        
    }

    public void onClick(View view)
    {
        int dayIndex = wheelLeft.getCurrentItem();
        String day = left[dayIndex];
        // The right wheel's index is looked up in the row for the selected day, which is the row
        // DeliveryDayChangedListener loaded.
        String time = right[dayIndex][wheelRight.getCurrentItem()];
        activity.peisong.setText(day + time);
        // A slot such as "09:30-10:30" splits into "09", "30-10" and "30"; the hour is "09" and
        // the minute is the part of "30-10" before '-', giving 09:30.
        String hourMinute[] = time.split(":");
        // A slot without ':' gives a single element and takes the else branch.
        if(hourMinute.length >= 2)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(activity.createdate*1000);
            // Any day label other than "今天" (today) moves the date forward by one day from
            // createdate.
            if(!"今天".equals(day.trim()))
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1].split("-")[0]));
            calendar.set(Calendar.MILLISECOND, 0);
            activity.delivertime = calendar.getTimeInMillis();
            activity.dealytime = 3600;
            timer.dismiss();
        } else
        {
            // Without a parsable slot, the delivery time falls back to the moment the time was
            // fetched and the delay is cleared.
            activity.delivertime = activity.createdate*1000;
            activity.dealytime = 0;
            timer.dismiss();
        }
    }
}
