package com.fenratix.customer.fragment;

import android.app.Dialog;
import android.content.Intent;

import com.fenratix.customer.view.DialogActionListener;

class NewPageFragmentClosure20x1 implements DialogActionListener {
    final NewPageLogoutLocationCallback callback;

    NewPageFragmentClosure20x1(NewPageLogoutLocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(Dialog dialog) {


        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);


        this.callback.fragment.mActivity.startActivity(intent);
    }
}
