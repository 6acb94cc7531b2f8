package com.fenratix.customer.activity;

import android.view.View;

import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.view.ButtonDialog;

import org.json.JSONException;
import org.json.JSONObject;

class MeAddAddressActivityNewClosure8 implements View.OnClickListener {
    final MeAddAddressActivityNew activity;
    private ButtonDialog deleteDialog;

    MeAddAddressActivityNewClosure8(MeAddAddressActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        deleteDialog = new ButtonDialog(activity);
        deleteDialog.show();
        deleteDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject json = new JSONObject();
                try {
                    json.put("addressid", activity.address.getAddressid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JmsApiClient.getInstance().deleteAddress(json.toString(), new MeAddAddressActivityNewClosure8x1x1(activity));
            }
        });
    }
}
