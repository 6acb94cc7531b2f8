/*
 * Holds the cart footer's views, looked up once by id, so CartAdapter can set the total, delivery
 * fee and barcode discount when the footer row binds.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratix.customer.R;

class FooterHolder extends RecyclerView.ViewHolder {
    final CartAdapter adapter;
    TextView totalPriceText;
    /**
     * Fee row, which CartAdapter hides when the computed fee is not positive.
     */
    LinearLayout feeLayout;
    /**
     * Discount row, hidden together with discountDivider when the barcode discount is zero.
     */
    LinearLayout discountLayout;
    View discountDivider;
    TextView feeText;
    TextView discountText;

    public FooterHolder(CartAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        totalPriceText = (TextView) itemView.findViewById(R.id.footer_total_price);
        feeLayout = (LinearLayout) itemView.findViewById(R.id.footer_fee_layout);
        discountLayout = (LinearLayout) itemView.findViewById(R.id.footer_discount_layout);
        discountDivider = itemView.findViewById(R.id.footer_discount_divider);
        feeText = (TextView) itemView.findViewById(R.id.footer_cart_fee);
        discountText = (TextView) itemView.findViewById(R.id.footer_discount);
    }
}
