package com.fenratix.customer.fragment;

import android.content.Intent;
import android.view.View;

import com.fenratix.customer.activity.HomeAddressActivity;

class NewPageFragmentClosure12 implements View.OnClickListener {
    final NewPageFragment fragment;

    NewPageFragmentClosure12(NewPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), HomeAddressActivity.class);
        fragment.startActivityForResult(intent, 1000);
    }
}
