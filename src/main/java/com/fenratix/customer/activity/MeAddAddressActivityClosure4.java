package com.fenratix.customer.activity;

import android.widget.Toast;

import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.AddressChange;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

class MeAddAddressActivityClosure4 extends HttpCallBack {
    final MeAddAddressActivity activity;
    final Address address;

    MeAddAddressActivityClosure4(MeAddAddressActivity meAddAddressActivity, Address address) {
        this.activity = meAddAddressActivity;
        this.address = address;
    }

    public void onSuccess(String t) {
        try {
            JSONObject jsonObject = new JSONObject(t);
            String msg = jsonObject.getString("msg");
            if (jsonObject.getInt("succ") == 0) {
                Toast.makeText(this.activity, "修改地址成功", 0).show();
                UserDataSync.fetchAddresses();
                AddressChange addressChange = new AddressChange();
                addressChange.setAddressid(this.address.getAddressid());
                EventBus.getDefault().post(addressChange);
                this.activity.finish();
                return;
            }
            Toast.makeText(this.activity, msg, 0).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
