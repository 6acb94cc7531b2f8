/*
 * HTTP callback for the order payment request. It shows the loading indicator when the request
 * starts and hides it at the end, unless the wechat or unitpay branch cleared isclose; on failure
 * it shows a toast and turns the confirm button back on. On success it parses
 * Result<PayOrderResult> and branches on the status. Status "1" sets isthree and either completes
 * through activity.result or hands the amount due to payUtil for alipay, wechat or unitpay.
 * Statuses "5" and "9" refresh the account or the red packets, "18" shows a dialog and reloads the
 * service hours, and any other status shows the message; every status except "1" turns the confirm
 * button back on.
 */
package com.fenratix.customer.activity;

import android.app.Dialog;

import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.PayOrderResult;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.view.DialogActionListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.kymjs.kjframe.http.HttpCallBack;

class PayOrderCallback extends HttpCallBack {
	/**
	 * Cleared only in the wechat and unitpay branches, so onFinish then leaves the loading
	 * indicator showing.
	 */
	private boolean isclose = true;
    final ShoppingOrdersActivity activity;
    /**
     * Amount to pay as passed by the caller; 0 completes the payment at once without a gateway.
     */
    final int totleprice;
    /**
     * When true, the available account balance is subtracted from the amount sent to a gateway.
     */
    final boolean isunit;

    PayOrderCallback(ShoppingOrdersActivity shoppingOrdersActivity,  int payPrice, boolean useAccount)
    {
        super();
        activity = shoppingOrdersActivity;
        totleprice = payPrice;
        isunit = useAccount;
        
    }

    public void onFailure(int errorNo, String strMsg)
    {
        super.onFailure(errorNo, strMsg);
        com.fenratix.customer.toast.ToastUtil.show("支付订单失败");
        activity.btn_confirm_order.setEnabled(true);
    }

    public void onFinish()
    {
        super.onFinish();
    	if(isclose){
            DialogUtils.dismissLoading();
    	}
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
        Result result = gson.fromJson(t, (new TypeToken<Result<PayOrderResult>>() {}).getType());
        // Each status check calls getResult again and casts it to PayOrderResult.
        if("1".equals(((PayOrderResult)result.getResult()).getStatus()))
        {
            activity.isthree = true;
            // The first true test wins: zero total, then paytag without the account, then alipay,
            // wechat, unitpay and arraypay in that order; if none holds, nothing happens.
            if(totleprice == 0)
                activity.result.onsuccess();
            else if(activity.paytag && !isunit)
                activity.result.onsuccess();
            else if(activity.alipay)
            {
                // With totleprice 5000, isunit true and avaliableaccount 1200, totalarray is 3800
                // and that amount is passed to the gateway.
                activity.totalarray = totleprice;
                if(isunit)
                    activity.totalarray = activity.totalarray - activity.avaliableaccount;
                activity.payUtil.payByAlipay(activity, activity.iv_account_aviliable, activity.orderid, activity.totalarray);
            } else if(activity.wechatpay)
            {
                isclose=false;
                activity.totalarray = totleprice;
                if(isunit)
                    activity.totalarray = activity.totalarray - activity.avaliableaccount;
                activity.payUtil.payByWechat(activity, activity.orderid, activity.totalarray);
            } else if(activity.unitpay)
            {
                isclose=false;
                activity.totalarray = totleprice;
                if(isunit)
                    activity.totalarray = activity.totalarray - activity.avaliableaccount;
                activity.payUtil.payByUnitpay(activity, activity.orderid, activity.totalarray);
            } else
            if(activity.arraypay)
                activity.result.onsuccess();
        } else
        if("5".equals(((PayOrderResult)result.getResult()).getStatus()))
        {
            com.fenratix.customer.toast.ToastUtil.show(result.getMsg());
            // Status "5" refreshes the account data before the user tries again.
            UserDataSync.fetchAccount();
            activity.btn_confirm_order.setEnabled(true);
        } else
        if("9".equals(((PayOrderResult)result.getResult()).getStatus()))
        {
            com.fenratix.customer.toast.ToastUtil.show(result.getMsg());
            // Status "9" reloads the red packets for the shop held in HomeInfo.
            UserDataSync.fetchReds(HomeInfo.getInstance().getShopid());
            activity.btn_confirm_order.setEnabled(true);
        } else
        if("18".equals(((PayOrderResult)result.getResult()).getStatus()))
        {
            // Only a confirm button is labelled; the cancel label is empty.
            DialogUtils.showDialog(activity, "提示：", result.getMsg(), false, "确定", "", new DialogActionListener() {
                public void onClick(Dialog dialog)
                {
                    dialog.dismiss();
                }
            });
            activity.btn_confirm_order.setEnabled(true);
            // The new start and end times from the response replace the old ones and rebuild the
            // delivery slots.
            activity.startservicetime = ((PayOrderResult)result.getResult()).getStarttime();
            activity.endservicetime = ((PayOrderResult)result.getResult()).getEndtime();
            activity.setDeliveryTime(activity.startservicetime, activity.endservicetime);
        } else
        {
            com.fenratix.customer.toast.ToastUtil.show(result.getMsg());
            activity.btn_confirm_order.setEnabled(true);
        }
    }
}
