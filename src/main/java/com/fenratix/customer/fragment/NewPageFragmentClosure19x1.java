package com.fenratix.customer.fragment;

import android.app.Dialog;
import android.content.Intent;

import com.fenratix.customer.view.DialogActionListener;

class NewPageFragmentClosure19x1 implements DialogActionListener {
    final NewPageAddressListLocationCallback callback;

    NewPageFragmentClosure19x1(NewPageAddressListLocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(Dialog dialog) {


        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);


        this.callback.fragment.mActivity.startActivity(intent);
    }
}
