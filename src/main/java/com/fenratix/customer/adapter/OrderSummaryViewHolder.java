/*
 * Holds the footer views that show an order's amounts, payment label, id and times, each found by
 * id once when the holder is created. OrderDetailAdapter writes formatted amounts into the
 * TextViews and toggles the RelativeLayout rows and the label-value pairs for the close and refund
 * times.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.R;

class OrderSummaryViewHolder extends RecyclerView.ViewHolder {
    final OrderDetailAdapter adapter;
    /**
     * Shows either the cash-on-delivery label or the amount-paid label, depending on paytype.
     */
    TextView payTypeLabel;
    TextView goodsTotal;
    TextView feeAmount;
    TextView freightAmount;
    TextView payAmount;
    TextView offAmount;
    TextView rednewAmount;
    TextView nineAmount;
    TextView knockAmount;
    TextView orderId;
    TextView createTime;
    TextView closeTime;
    /**
     * Hidden together with closeTime, just as refundTimeLabel is hidden together with refundTime.
     */
    TextView closeTimeLabel;
    TextView refundTime;
    TextView refundTimeLabel;

    /**
     * Rows for optional discounts; the adapter makes each one visible only when its amount is
     * nonzero.
     */
    RelativeLayout offLayout;
    RelativeLayout rednewLayout;
    RelativeLayout nineLayout;
    RelativeLayout knockLayout;
    /**
     * Row for the fee, which may show fee minus full instead of the raw fee.
     */
    RelativeLayout feeLayout;

    public OrderSummaryViewHolder(OrderDetailAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        goodsTotal = (TextView)view.findViewById(R.id.od_total_price);
        offAmount = (TextView)view.findViewById(R.id.od_off_amount);
        offLayout = (RelativeLayout)view.findViewById(R.id.od_off_layout);
        rednewLayout = (RelativeLayout)view.findViewById(R.id.od_rednew_layout);
        nineLayout = (RelativeLayout)view.findViewById(R.id.od_nine_layout);
        knockLayout = (RelativeLayout)view.findViewById(R.id.od_knock_layout);
        feeLayout = (RelativeLayout)view.findViewById(R.id.od_fee_layout);
        rednewAmount=(TextView)view.findViewById(R.id.od_rednew_amount);
        nineAmount=(TextView)view.findViewById(R.id.od_nine_amount);
        knockAmount=(TextView)view.findViewById(R.id.od_knock_amount);
        payTypeLabel = (TextView)view.findViewById(R.id.details_order_pay);
        feeAmount = (TextView)view.findViewById(R.id.od_fee);
        freightAmount = (TextView)view.findViewById(R.id.od_freight);
        payAmount = (TextView)view.findViewById(R.id.od_tat_price);
        orderId = (TextView)view.findViewById(R.id.details_order_id);
        createTime = (TextView)view.findViewById(R.id.details_order_create_time);
        closeTime = (TextView)view.findViewById(R.id.details_order_close_time);
        closeTimeLabel = (TextView)view.findViewById(R.id.details_order_close_time_label);
        refundTime = (TextView)view.findViewById(R.id.details_order_refund_time);
        refundTimeLabel = (TextView)view.findViewById(R.id.details_order_refund_time_label);
    }
}
