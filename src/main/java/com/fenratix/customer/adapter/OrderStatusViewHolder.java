/*
 * Holds the views of the order status header for OrderDetailAdapter, looking each one up by id
 * once in the constructor so binding needs no further searches. The adapter fills the deliverer,
 * receiver, delivery time, countdown and step icons, and attaches click listeners to the call and
 * comment layouts. A field stays null if its id is missing from the inflated layout.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.view.CustomChronometer;

class OrderStatusViewHolder extends RecyclerView.ViewHolder {
    final OrderDetailAdapter adapter;
    TextView statusText;
    RelativeLayout deliverLayout;
    RelativeLayout commentLayout;
    RelativeLayout callLayout;
    ImageView deliverAvatar;
    TextView deliverName;
    TextView deliverPhone;
    TextView praiseCount;
    TextView receiverName;
    TextView receiverPhone;
    TextView address;
    TextView deliveryTime;
    /**
     * Wraps the countdown; the adapter hides it on every bind and shows it again for states 4 to
     * 7.
     */
    View timerContainer;
    /**
     * Counts elapsed delivery time, switching between an hours-and-minutes format and a
     * minutes-only format.
     */
    CustomChronometer countdown;
    /**
     * The three step icons of the delivery flow; the adapter animates the current step's icon.
     */
    ImageView step1Icon;
    ImageView step2Icon;
    ImageView step3Icon;

    public OrderStatusViewHolder(OrderDetailAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        statusText = (TextView)view.findViewById(R.id.od_status_text);
        deliverLayout = (RelativeLayout)view.findViewById(R.id.od_deliver_layout);
        commentLayout = (RelativeLayout)view.findViewById(R.id.od_comment_layout);
        deliverAvatar = (ImageView)view.findViewById(R.id.od_deliver_avatar);
        deliverName = (TextView)view.findViewById(R.id.od_deliver_name);
        callLayout = (RelativeLayout)view.findViewById(R.id.od_call_layout);
        deliverPhone = (TextView)view.findViewById(R.id.od_deliver_phone);
        praiseCount = (TextView)view.findViewById(R.id.od_praise_count);
        receiverName = (TextView)view.findViewById(R.id.od_receiver_name);
        receiverPhone = (TextView)view.findViewById(R.id.od_receiver_phone);
        address = (TextView)view.findViewById(R.id.od_address);
        deliveryTime = (TextView)view.findViewById(R.id.od_delivery_time);
        step1Icon = (ImageView)view.findViewById(R.id.od_step1_icon);
        step2Icon = (ImageView)view.findViewById(R.id.od_step2_icon);
        step3Icon = (ImageView)view.findViewById(R.id.od_step3_icon);
        timerContainer = view.findViewById(R.id.od_timer_container);
        countdown = (CustomChronometer)view.findViewById(R.id.od_timer_countdown);
    }
}
