package com.fenratix.customer.activity;

import android.view.View;

import com.fenratix.customer.view.ActionContentDialog;
import com.fenratix.customer.view.WheelView2;

import java.util.Calendar;

class ShoppingOrdersActivityClosure5
    implements android.view.View.OnClickListener
{

    final ShoppingOrdersActivity activity;
    final String left[];
    final ActionContentDialog timer;
    final WheelView2 wheelLeft;
    final WheelView2 wheelRight;
    final String right[][];

    ShoppingOrdersActivityClosure5(ShoppingOrdersActivity shoppingOrdersActivity, WheelView2 wheelview2, String as[], String as1[][], WheelView2 wheelview2_1, ActionContentDialog actioncontentdialog)
    {
        super();
        
        activity = shoppingOrdersActivity;
        wheelLeft = wheelview2;
        left = as;
        right = as1;
        wheelRight = wheelview2_1;
        timer = actioncontentdialog;
        
    }

    public void onClick(View view)
    {
        int i = wheelLeft.getCurrentItem();
        String s = left[i];
        String s1 = right[i][wheelRight.getCurrentItem()];
        activity.peisong.setText((new StringBuilder()).append(s).append(s1).toString());
        String as[] = s1.split(":");
        if(as.length >= 2)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(activity.createdate*1000);
            if(!"今天".equals(s.trim()))
                calendar.add(5, 1);
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(as[0]));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, Integer.parseInt(as[1].split("-")[0]));
            calendar.set(Calendar.MILLISECOND, 0);
            activity.delivertime = calendar.getTimeInMillis();
            activity.dealytime = 3600;
            timer.dismiss();
        } else
        {
            activity.delivertime = activity.createdate*1000;
            activity.dealytime = 0;
            timer.dismiss();
        }
    }
}
