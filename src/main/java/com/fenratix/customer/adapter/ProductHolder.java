/*
 * Holds the child views of one product cell, which ProductAdapter2 looks up once here and rebinds
 * for each product. The image, name, price, cart layout and add button are bound for every
 * product. The rank container, sales text and rank badge are set only in paged mode. The arrow
 * icon is hidden in bomb mode.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.R;

class ProductHolder extends RecyclerView.ViewHolder {

    final ProductAdapter2 adapter;
    ImageView image;
    ImageView arrowIcon;
    TextView nameText, priceText;
    LinearLayout addCartLayout;
    Button addButton;
    public RelativeLayout rankContainer;
    public TextView salesText;
    public ImageView rankBadge;

    public ProductHolder(ProductAdapter2 adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        image = (ImageView) itemView.findViewById(R.id.product_imageview);
        nameText = (TextView) itemView.findViewById(R.id.product_name_view);
        priceText = (TextView) itemView.findViewById(R.id.product_price_view);
        // The whole cart layout is the tap target for adding to the cart. In bomb mode its
        // listener is cleared.
        addCartLayout = (LinearLayout) itemView.findViewById(R.id.add_cart);
        // Used as a quantity badge, showing the cart count and hidden when the count is zero.
        addButton = (Button) itemView.findViewById(R.id.add_button);
        // Shown only on the first three products in paged mode, with the first, second or third
        // drawable.
        rankBadge = (ImageView) itemView.findViewById(R.id.rank_badge);
        arrowIcon = (ImageView) itemView.findViewById(R.id.next_arrow_icon);
        rankContainer = (RelativeLayout) itemView.findViewById(R.id.rank_container);
        salesText = (TextView) itemView.findViewById(R.id.sales_view);
    }
}
