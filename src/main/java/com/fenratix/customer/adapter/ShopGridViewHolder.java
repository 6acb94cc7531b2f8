/*
 * Holds the child views of one shop grid cell. ShopGridAdapter.getView looks them up once and
 * keeps this holder as the cell's tag for reuse.
 */
package com.fenratix.customer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShopGridViewHolder {
    final ShopGridAdapter adapter;
    TextView shopNameText;
    public TextView addressText;        //店铺地址
    public TextView salesText;          //店铺交易数量
    public ImageView shopImage;         //店铺图片
    public TextView distanceText;       //店铺距离
    public TextView smallShopNameText;


    ShopGridViewHolder(ShopGridAdapter adapter) {
        this.adapter = adapter;
    }
}
