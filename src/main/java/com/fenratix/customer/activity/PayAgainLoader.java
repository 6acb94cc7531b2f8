/*
 * Runnable that reloads an existing order so it can be paid again. It reads the current time from
 * the Date header of a fixed URL, falling back to the device clock on IOException, and sets
 * createdate, date and delivertime. Then, on the UI thread, it hides the loading indicator and,
 * when shopid is non-empty, calls payAgain with shopid and orderid. On success the JSON is parsed
 * into Result<AgainPayOrder>. Code 1 copies the order's basket, prices, service hours, payment and
 * receipt flags, red-packet data and barcodes into the activity and refreshes its discount and
 * delivery-time views; any other code shows the server message and closes the activity.
 */
package com.fenratix.customer.activity;

import android.text.TextUtils;
import android.view.View;

import com.fenratix.customer.model.AgainPayOrder;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.DialogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Date;

import org.kymjs.kjframe.http.HttpCallBack;

class PayAgainLoader
    implements Runnable
{

    final ShoppingOrdersActivity activity;

    PayAgainLoader(ShoppingOrdersActivity shoppingOrdersActivity)
    {
        super();
        activity = shoppingOrdersActivity;
        
    }

    /**
     * run does blocking network I/O, so it has to execute on a worker thread; everything that
     * touches views is posted back through runOnUiThread.
     */
    public void run()
    {
        try
        {
            //获取网络时间
            URL url = new URL("http://www.shop-service.example");
            URLConnection urlconnection = url.openConnection();
            urlconnection.connect();
            // Stored in seconds; getDate returns milliseconds.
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
        // Multiplying by 1000 turns the stored seconds back into milliseconds for Date and
        // delivertime.
        date.setTime(activity.createdate*1000);
        activity.date = activity.sDateFormat.format(date);
        activity.delivertime = activity.createdate*1000;
        activity.runOnUiThread(new Runnable() {
            public void run()
            {
                // Hides the indicator before the request shows its own in onPreStart.
                DialogUtils.dismissLoading();
                // With a null or empty shopid no request is sent and the screen keeps its current
                // data.
                if(!TextUtils.isEmpty(activity.shopid))
                    JmsApiClient.getInstance().payAgain(activity.shopid, activity.orderid, new HttpCallBack() {

                        public void onFinish()
                        {
                            super.onFinish();
                            // Hides the indicator that onPreStart showed for this request.
                            DialogUtils.dismissLoading();
                        }

                        public void onPreStart()
                        {
                            super.onPreStart();
                            DialogUtils.showLoading(activity, "");
                        }

                        public void onSuccess(String t)
                        {
                            super.onSuccess(t);
                            Gson gson = new Gson();
                            // The response body is parsed with a TypeToken so Gson builds the
                            // nested AgainPayOrder; getResult is then cast to that type.
                            Result result = gson.fromJson(t, (new TypeToken<Result<AgainPayOrder>>() {}).getType());
                            AgainPayOrder payorder = (AgainPayOrder)result.getResult();
                            if(payorder.getCode() == 1)
                            {
                                // The cart's shopping list is handed to the activity before the
                                // price fields are set.
                                activity.setuserbarcode(payorder.getOrder().getCart().getShoppinglist());
                                activity.totleprice = payorder.getOrder().getGoodsbuytotalmoney();
                                // The delivery fee is the cart's fee minus its full value, e.g.
                                // fee 8 and full 3 give 5.
                                activity.deliverfee = payorder.getOrder().getCart().getFee() - payorder.getOrder().getCart().getFull();
                                activity.runhourlist = payorder.getRunhourlist();
                                activity.startservicetime = payorder.getStartservicetime();
                                activity.endservicetime = payorder.getEndservicetime();
                                activity.paymentflag = payorder.getPaymentflag();
                                activity.receipt = payorder.getReceipt();
                                if(activity.receipt == 0)
                                    activity.tv_pay_tips.setVisibility(View.GONE);
                                else
                                    activity.tv_pay_tips.setVisibility(View.GONE);
                                activity.reds = payorder.getRedlist();
                                String redtype = payorder.getRedtype();
                                // A comma-separated redtype such as "a,b" becomes the list [a, b],
                                // stored both in the HomeInfo singleton and on the activity; a
                                // null redtype clears only the activity's copy.
                                if(redtype != null)
                                {
                                    String redtypes[] = redtype.split(",");
                                    HomeInfo.getInstance().setRedtype(Arrays.asList(redtypes));
                                    activity.redtype = Arrays.asList(redtypes);
                                } else
                                {
                                    activity.redtype = null;
                                }
                                // rl_array is shown only when paymentflag is 0 and hidden for any
                                // other value.
                                if(activity.paymentflag == 0)
                                    activity.rl_array.setVisibility(View.VISIBLE);
                                else
                                    activity.rl_array.setVisibility(View.GONE);
                                activity.barcodes = payorder.getBarcodelist();
                                // These two refreshes run last, after every field above has been
                                // assigned.
                                activity.setDiscountView();
                                activity.setDeliveryTime(activity.startservicetime, activity.endservicetime);
                            } else
                            {
                                // Concatenating with "" turns a null message into the text "null"
                                // instead of failing.
                                com.fenratix.customer.toast.ToastUtil.show("" + result.getMsg());
                                activity.finish();
                            }
                        }
                    });
            }
        });
    }
}
