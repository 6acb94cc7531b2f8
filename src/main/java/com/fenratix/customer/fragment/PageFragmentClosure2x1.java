package com.fenratix.customer.fragment;

import android.app.Dialog;
import android.content.Intent;

import com.fenratix.customer.view.OnDialogClickListener;

class PageFragmentClosure2x1 implements OnDialogClickListener {
    final NoDefaultAddressLocationCallback outer;

    PageFragmentClosure2x1(NoDefaultAddressLocationCallback pageFragmentClosure2) {
        this.outer = pageFragmentClosure2;
    }

    @Override
    public void onClick(Dialog dialog) {
        this.outer.fragment.mActivity.startActivity(new Intent("android.settings.SETTINGS"));
    }
}
