package com.fenratix.customer.fragment;

import android.content.Intent;
import android.view.View;

import com.fenratix.customer.activity.HomeAddressActivity;

class PageFragmentClosure6 implements View.OnClickListener {
    final PageFragment fragment;

    PageFragmentClosure6(PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(this.fragment.getActivity(),
                HomeAddressActivity.class);
        this.fragment.startActivityForResult(intent, 1000);
    }

}
