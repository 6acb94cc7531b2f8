package com.fenratix.customer.fragment;

import android.content.Intent;
import android.view.View;

import com.fenratix.customer.activity.SearchShopActivity;
import com.tracking.analytics.AnalyticsAgent;

class PageFragmentClosure5 implements View.OnClickListener {
    final PageFragment fragment;

    PageFragmentClosure5(PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsAgent.onEvent(this.fragment.getActivity(), "search_click");
        final Intent intent = new Intent(this.fragment.getActivity(), SearchShopActivity.class);
        this.fragment.startActivity(intent);
    }

}
