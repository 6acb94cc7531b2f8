package com.fenratix.customer.activity;

import android.view.View;
import android.widget.Toast;

import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.UserDataSync;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

class MeAddAddressActivityNewClosure9 implements View.OnClickListener {
    final MeAddAddressActivityNew activity;

    MeAddAddressActivityNewClosure9(MeAddAddressActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JSONObject json = new JSONObject();
        try {
            json.put("addressid", activity.address.getAddressid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JmsApiClient.getInstance().setDefaultAddress(json.toString(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        try {
                            JSONObject json1 = new JSONObject(t);
                            String msg = json1.getString("msg");

                            int succ = json1.getInt("succ");
                            if (succ == 0) {
                                Toast.makeText(activity, "设置默认成功", Toast.LENGTH_SHORT).show();
                                UserDataSync.fetchAddresses();
                                activity.finish();
                            } else {
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }
        );
    }
}
