package com.fenratix.customer.fragment;

import android.app.Dialog;
import android.content.Intent;

import com.fenratix.customer.view.DialogActionListener;

class NewPageFragmentClosure18x1 implements DialogActionListener {
    final NewPageNoDefaultAddressLocationCallback parent;

    NewPageFragmentClosure18x1(NewPageNoDefaultAddressLocationCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Dialog dialog) {
        this.parent.fragment.mActivity.startActivity(new Intent("android.settings.SETTINGS"));
    }
}
