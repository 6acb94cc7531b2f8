/*
 * Handles taps on the list's bottom button by opening BannerActivity on a web page built from the
 * app web URL, with a page title and an isshare flag of "0" as extras.
 */
package com.fenratix.customer.adapter;

import android.content.Intent;
import android.view.View;

import com.fenratix.customer.activity.BannerActivity;
import com.fenratix.customer.util.JmsApiClient;

class ApplyShopClickListener implements View.OnClickListener {
    final ShopAdapter adapter;

    ApplyShopClickListener(ShopAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, BannerActivity.class);
        // The path is appended without a separator, so getAppWebUrl() must end with a slash for
        // the URL to be well formed.
        intent.putExtra("url", JmsApiClient.getAppWebUrl() + "jmsphp/xfz/psypage.php?usertype=0");
        intent.putExtra("tagname", "申请开店");
        intent.putExtra("isshare", "0");
        adapter.context.startActivity(intent);
    }
}
