package com.fenratix.customer.activity;

import android.widget.Toast;

import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.UserInfo;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

class MeAddAddressActivityClosure5 extends HttpCallBack {
    final MeAddAddressActivity activity;

    MeAddAddressActivityClosure5(MeAddAddressActivity meAddAddressActivity) {
        this.activity = meAddAddressActivity;
    }

    public void onSuccess(String t) {
        try {
            JSONObject jsonObject = new JSONObject(t);
            String msg = jsonObject.getString("msg");
            if (jsonObject.getInt("succ") == 0) {
                UserInfo.getInstance().setDefaultAddress(null);
                Toast.makeText(this.activity, "添加地址成功", 0).show();
                this.activity.finish();
                if (this.activity.islocation) {
                    String addressJson = jsonObject.getJSONObject("result").getString("address");
                    Address newAddress = new Gson().fromJson(addressJson, Address.class);
                    UserInfo.getInstance().setLocationAddress(null);
                    EventBus.getDefault().post(newAddress);
                    UserInfo.getInstance().setDefaultAddress(newAddress);
                    return;
                }
                UserDataSync.fetchAddresses();
                return;
            }
            Toast.makeText(this.activity, msg, 0).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
