package com.fenratix.customer.activity;

import android.widget.Toast;

import com.fenratix.customer.model.AddressChange;
import com.fenratix.customer.util.UserDataSync;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

class MeAddAddressActivityNewClosure8x1x1 extends HttpCallBack {
    final MeAddAddressActivityNew this$2;

    MeAddAddressActivityNewClosure8x1x1(final MeAddAddressActivityNew outer) {
        this$2 = outer;
    }

    @Override
    public void onSuccess(final String t) {
        try {
            final JSONObject j = new JSONObject(t);
            final String msg = j.getString("msg");
            if (j.getInt("succ") == 0) {
                Toast.makeText(this$2, "删除地址成功", Toast.LENGTH_SHORT).show();
                UserDataSync.fetchAddresses();

                AddressChange addressChange = new AddressChange();
                addressChange.setAddressid(this$2.address.getAddressid());
                EventBus.getDefault().post(addressChange);
                this$2.finish();
            } else {
                Toast.makeText(this$2, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
