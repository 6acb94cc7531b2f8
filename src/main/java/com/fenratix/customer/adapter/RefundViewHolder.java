/*
 * Holds the refund header's status text, refund amount and the button that opens the balance
 * screen, each found by id when the holder is created.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenratix.customer.R;

class RefundViewHolder extends RecyclerView.ViewHolder {
    final OrderDetailAdapter adapter;
    /**
     * A TextView used as a button; the adapter sets its text and click listener.
     */
    TextView balanceButton;
    TextView refundAmount;
    TextView statusText;

    public RefundViewHolder(OrderDetailAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        balanceButton = (TextView)view.findViewById(R.id.od_refund_balance);
        refundAmount = (TextView)view.findViewById(R.id.od_refund_amount);
        statusText = (TextView)view.findViewById(R.id.od_refund_status_text);
    }
}
