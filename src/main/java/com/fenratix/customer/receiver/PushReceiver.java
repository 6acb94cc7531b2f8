/*
 * Listens for JPush broadcasts, logs their extras and acts on a few actions. It stores the
 * registration id, opens MainActivity when a notification is tapped, and turns custom messages
 * into Order objects posted on the EventBus. A custom message carries JSON that is parsed into a
 * PushDetail. With no status code, the full order is fetched from the server and posted when the
 * response arrives. A known code is mapped to a state code and posted at once as a partial Order,
 * while "-2" fetches the full order and refreshes the account.
 */
package com.fenratix.customer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.model.Order;
import com.fenratix.customer.model.OrderDetails;
import com.fenratix.customer.model.PushDetail;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.PrefsUtil;
import com.fenratix.customer.util.UserDataSync;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.http.HttpCallBack;

import java.lang.reflect.Type;

public class PushReceiver extends BroadcastReceiver {

    /**
     * Builds one "\nkey:K, value:V" line per extra. The notification id is read with getInt and
     * the connection flag with getBoolean because they are stored as int and boolean, so getString
     * would yield null for them.
     */
    private static String formatExtras(Bundle extras){
        StringBuilder sb = new StringBuilder();
        for (String key : extras.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + extras.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + extras.getBoolean(key));
            }
            else {
                sb.append("\nkey:" + key + ", value:" + extras.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Parses the JSON string in EXTRA_EXTRA into a PushDetail and produces an Order for EventBus
     * subscribers, but only when the message carries an order id.
     */
    private void handleReceivedMessage(Context context, Bundle extras) {
        String title = extras.getString(JPushInterface.EXTRA_MESSAGE);
        String extra = extras.getString(JPushInterface.EXTRA_EXTRA);
        Gson gson = new Gson();
        PushDetail detail = gson.fromJson(extra, PushDetail.class);
        // Messages without an order id are dropped without posting anything.
        if (detail.getOrderid() != null) {
            // A null or empty code means the push carries no status, so the whole order is loaded
            // from the server and posted later from the callback.
            if (TextUtils.isEmpty(detail.getCode())) {
                JmsApiClient.getInstance().getOrderDetails(detail.getOrderid(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds Result<OrderDetails> rather than untyped maps.
                        Type type = new TypeToken<Result<OrderDetails>>() {
                        }.getType();
                        Result<OrderDetails> result = gson.fromJson(t, type);
                        // The order is posted only when the response actually contains one.
                        if (result.getResult().getVo() != null) {
                            Order item = result.getResult().getVo();
                            EventBus.getDefault().post(item);

                        }
                    }
                });
            } else {
                // 根据推送状态码更新订单状态
                Order order = new Order();
                order.setOrderid(detail.getOrderid());
                // Codes map to state codes 1→4, 2→5, 4→6 and 7→8, each taking its description from
                // the push; for example code "2" with detail D gives an Order with statecode 5 and
                // statedesc D.
                if ("1".equals(detail.getCode())) {
                    order.setStatedesc(detail.getDetail());
                    order.setStatecode(4);
                } else if ("2".equals(detail.getCode())) {
                    order.setStatedesc(detail.getDetail());
                    order.setStatecode(5);
                } else if ("4".equals(detail.getCode())) {
                    order.setStatedesc(detail.getDetail());
                    order.setStatecode(6);
                } else if ("7".equals(detail.getCode())) {
                    order.setStatedesc(detail.getDetail());
                    order.setStatecode(8);
                } else if ("-2".equals(detail.getCode())) {
                    // For "-2" no partial order is built: the full order is fetched and posted
                    // asynchronously, and the account data is refreshed.
                    JmsApiClient.getInstance().getOrderDetails(detail.getOrderid(), new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            Gson gson = new Gson();
                            Type type = new TypeToken<Result<OrderDetails>>() {
                            }.getType();
                            Result<OrderDetails> result = gson.fromJson(t, type);
                            if (result.getResult().getVo() != null) {
                                Order item = result.getResult().getVo();
                                EventBus.getDefault().post(item);

                            }
                        }
                    });
                    UserDataSync.fetchAccount();
                    // Returning here keeps the bare Order below from also being posted for "-2".
                    return;
                }
                // Any code outside the mapped ones also reaches this line, and then the posted
                // Order has only its id set.
                EventBus.getDefault().post(order);
            }
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        KJLoger.debug("", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // Saved under the "registrationid" preference key so other code can read it back
            // through PrefsUtil.
            PrefsUtil.put("registrationid", bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            KJLoger.debug("", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleReceivedMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            KJLoger.debug("", "[MyReceiver] 接收到推送下来的通知");
            // Only logged; nothing else is done with a received notification.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            KJLoger.debug("", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            KJLoger.debug("", "[MyReceiver] 用户点击打开了通知");

            // 打开自定义的Activity
            Intent i = new Intent(context, MainActivity.class);
            // Pushes the push extras on to MainActivity so it can read what was tapped.
            i.putExtras(bundle);
            // NEW_TASK is required because a receiver context is not an Activity; CLEAR_TOP
            // removes activities above an existing MainActivity so it comes to the front.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            KJLoger.debug("", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            KJLoger.debug("", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            KJLoger.debug("", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }


}
