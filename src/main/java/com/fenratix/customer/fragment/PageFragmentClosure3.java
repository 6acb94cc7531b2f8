package com.fenratix.customer.fragment;

import android.content.Intent;
import android.view.View;

import com.fenratix.customer.activity.HomeAddressActivity;

class PageFragmentClosure3 implements View.OnClickListener {
    final PageFragment fragment;

    PageFragmentClosure3(PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(this.fragment.getActivity(),
                HomeAddressActivity.class);
        this.fragment.startActivityForResult(intent, 1000);
    }

}
