package com.fenratix.customer.fragment;

import android.app.Dialog;
import android.content.Intent;

import com.fenratix.customer.view.DialogActionListener;

class NewPageFragmentClosure20x1 implements DialogActionListener {
    final NewPageFragmentClosure20 callback;

    NewPageFragmentClosure20x1(NewPageFragmentClosure20 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(Dialog dialog) {


        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);


        this.callback.fragment.mActivity.startActivity(intent);
    }
}
