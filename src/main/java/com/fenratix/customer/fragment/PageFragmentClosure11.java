package com.fenratix.customer.fragment;

import android.content.Intent;
import android.view.View;

import com.fenratix.customer.activity.LoginMainActivity;
import com.fenratix.customer.activity.SalesGoodsActivity;
import com.fenratix.customer.activity.ShopDiscussActivity;
import com.fenratix.customer.model.UserInfo;

class PageFragmentClosure11 implements View.OnClickListener {
    final PageFragment fragment;
    final int type;
    final String title;

    PageFragmentClosure11(PageFragment pageFragment, int i, String str) {
        this.fragment = pageFragment;
        this.type = i;
        this.title = str;
    }

    @Override
    public void onClick(View view) {
        if (4 == this.type && !UserInfo.getInstance().isIslogin()) {
            Intent intent = new Intent(this.fragment.getActivity(), LoginMainActivity.class);
            this.fragment.startActivity(intent);
        } else if (5 == this.type) {
            Intent intent2 = new Intent(this.fragment.getActivity(), ShopDiscussActivity.class);
            intent2.putExtra("title", this.title);
            this.fragment.startActivity(intent2);
        } else {
            Intent intent3 = new Intent(this.fragment.getActivity(), SalesGoodsActivity.class);
            intent3.putExtra("type", this.type);
            intent3.putExtra("title", this.title);
            this.fragment.startActivity(intent3);
        }
    }
}
