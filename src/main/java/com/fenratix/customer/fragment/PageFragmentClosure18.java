package com.fenratix.customer.fragment;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

class PageFragmentClosure18 extends HttpCallBack {
    final PageFragment fragment;

    PageFragmentClosure18(PageFragment pageFragment) {
        this.fragment = pageFragment;
    }

    @Override
    public void onSuccess(String str) {
        try {
            Integer size = new JSONObject(str).getJSONObject("result").getInt("size");
            EventBus.getDefault().post(size);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
