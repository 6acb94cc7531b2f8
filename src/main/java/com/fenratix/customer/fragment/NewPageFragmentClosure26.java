package com.fenratix.customer.fragment;

import android.content.Intent;
import android.view.View;

import com.fenratix.customer.activity.HomeAddressActivity;

class NewPageFragmentClosure26 implements View.OnClickListener {
    final NewPageFragment fragment;

    NewPageFragmentClosure26(NewPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startActivityForResult(new Intent(this.fragment.getActivity(), HomeAddressActivity.class), 1000);
    }
}
