/*
 * On click, unless the activity's noselect flag is set, shows a loading indicator and reads the
 * current time from the Date header of a fixed HTTP URL on a background thread, falling back to
 * the device clock on IOException. The time is stored in the activity as seconds (createdate), as
 * formatted text (date) and as milliseconds (delivertime). Control then returns to the UI thread,
 * which hides the indicator, rebuilds the delivery slots from the service hours and opens the
 * delivery-time picker.
 */
package com.fenratix.customer.activity;

import android.view.View;

import com.fenratix.customer.util.DialogUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

class DeliveryTimeClickListener
    implements android.view.View.OnClickListener
{

    final ShoppingOrdersActivity activity;

    DeliveryTimeClickListener(ShoppingOrdersActivity shoppingOrdersActivity)
    {
        super();
        activity = shoppingOrdersActivity;
        
    }

    public void onClick(View view)
    {
        // With noselect true the click does nothing.
        if(!activity.noselect)
        {
            DialogUtils.showLoading(activity, "");
            // Android does not allow network I/O on the main thread, so the time lookup runs on
            // its own thread.
            Thread thread = new Thread(new Runnable() {
                public void run()
                {
                    try
                    {
                        //获取网络时间
                        URL url = new URL("http://api.shop-service.example");
                        URLConnection urlconnection = url.openConnection();
                        urlconnection.connect();
                        // getDate gives milliseconds since the epoch, or 0 when the response has
                        // no Date header; dividing by 1000 keeps whole seconds, e.g. 1700000000123
                        // becomes 1700000000.
                        activity.createdate = urlconnection.getDate()/1000;
                    }
                    catch(IOException ioexception)
                    {
                        ioexception.printStackTrace();
                        //如果网络有问题，采用本地时间
                        activity.createdate = System.currentTimeMillis()/1000;
                    }
                    //以毫秒为单位
                    Date date = new Date();
                    // Scaling back to milliseconds drops the sub-second part, so 1700000000
                    // seconds gives 1700000000000.
                    date.setTime(activity.createdate*1000);
                    activity.date = activity.sDateFormat.format(date);
                    activity.delivertime = activity.createdate*1000;
                    // setDeliveryTime and timeDialog work with views, so they are posted to the UI
                    // thread after the time fields above have been written.
                    activity.runOnUiThread(new Runnable() {
                        public void run()
                        {
                            DialogUtils.dismissLoading();
                            activity.setDeliveryTime(activity.startservicetime, activity.endservicetime);
                            activity.timeDialog(activity, "配送时间选择", activity.category1, activity.category2);
                        }
                    });
                }
            });
            thread.start();
        }
    }
}
