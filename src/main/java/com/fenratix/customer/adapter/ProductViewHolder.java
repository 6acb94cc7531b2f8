/*
 * Holds one product row's views, found by id when the holder is created, for OrderDetailAdapter to
 * fill with the image, name, price, quantity and discount details.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratix.customer.R;

class ProductViewHolder extends RecyclerView.ViewHolder {
    final OrderDetailAdapter adapter;
    ImageView productImage;
    ImageView discountIcon;
    ImageView actionIcon;
    TextView productName;
    TextView specialLabel;
    TextView quantityText;
    TextView priceText;
    /**
     * Hidden on every bind; it is also disabled and made unclickable for discounted products and
     * enabled otherwise.
     */
    ImageView selectIcon;

    /**
     * Shown only for products with a discount tag; originalPrice is drawn with a strikethrough.
     */
    TextView discountPrice;
    TextView originalPrice;

    public ProductViewHolder(OrderDetailAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        productName = (TextView)view.findViewById(R.id.product_name);
        specialLabel = (TextView)view.findViewById(R.id.product_special_label);
        quantityText = (TextView)view.findViewById(R.id.cart_product_quantity);
        priceText = (TextView)view.findViewById(R.id.detail_shopgoods_price);
        productImage = (ImageView)view.findViewById(R.id.shop_goods_imgerl);
        selectIcon = (ImageView)view.findViewById(R.id.shop_goods_select);
        actionIcon = (ImageView)view.findViewById(R.id.detail_shopgoods_discounticon1);
        discountIcon = (ImageView)view.findViewById(R.id.detail_shopgoods_discounticon);
        discountPrice=(TextView)view.findViewById(R.id.product_discount_price);
        originalPrice=(TextView)view.findViewById(R.id.product_original_price);
    }
}
