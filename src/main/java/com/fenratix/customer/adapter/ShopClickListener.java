/*
 * Opens HomePagerShop for a tapped shop row, passing the shop's id, long name and image URL as the
 * extras shopid, shopname and shopimg. ShopAdapter creates one instance per bind, holding that
 * bind's shop.
 */
package com.fenratix.customer.adapter;

import android.content.Intent;
import android.view.View;

import com.fenratix.customer.activity.HomePagerShop;
import com.fenratix.customer.model.HomeShop;

class ShopClickListener implements View.OnClickListener {
    final ShopAdapter adapter;
    final HomeShop shop;

    ShopClickListener(ShopAdapter adapter, HomeShop shop) {
        this.adapter = adapter;
        this.shop = shop;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, HomePagerShop.class);
        intent.putExtra("shopid", shop.getShopid());
        intent.putExtra("shopname", shop.getShopLongName());
        intent.putExtra("shopimg", shop.getShopperimg());
        adapter.context.startActivity(intent);
    }
}
