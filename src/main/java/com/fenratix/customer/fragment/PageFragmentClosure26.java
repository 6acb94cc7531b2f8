package com.fenratix.customer.fragment;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

class PageFragmentClosure26 implements Runnable {
    final PageFragment fragment;

    final TextView headtv;

    final PullToRefreshListView listview;

    PageFragmentClosure26(PageFragment fragment, PullToRefreshListView pullToRefreshListView,
                    TextView textView) {
        this.fragment = fragment;
        this.listview = pullToRefreshListView;
        this.headtv = textView;
    }

    @Override
    public void run() {
        this.fragment.showshop = false;
        ((ListView) listview.getRefreshableView()).removeHeaderView(headtv);
    }
}
