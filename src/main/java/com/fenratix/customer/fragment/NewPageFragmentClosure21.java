package com.fenratix.customer.fragment;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

class NewPageFragmentClosure21 extends HttpCallBack {
    final NewPageFragment fragment;

    NewPageFragmentClosure21(NewPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String value) {
        try {
            EventBus.getDefault().post(Integer.valueOf(new JSONObject(value).getJSONObject("result").getInt("size")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
