/*
 * Holds the views of one inflated item_shop row, each looked up once by id in the constructor so
 * that binding does no lookups. Each cast must match the view's class in the layout, or
 * construction throws ClassCastException.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.R;

class ShopHolder extends RecyclerView.ViewHolder {
    final ShopAdapter owner;
    TextView shopNameView;
    ImageView imageView;
    TextView salesView;            //商店销量单数
    TextView distanceView;        //商店距离
    TextView extraView;
    TextView minPriceView;        //商店起送价
    TextView deliveryRuleView;    //物流费用
    /**
     * Visible when the shop's redflag is nonzero or it has red activities.
     */
    LinearLayout redLayout;
    /**
     * Shows the comma-joined activity names, and only when the shop has activities.
     */
    TextView activityView;
    TextView redPacketView;        //红包提示
    /**
     * Shown together with deliveryRuleView and ruleHintView only when the shop's delivery rule is
     * positive.
     */
    TextView ruleTitleView;
    TextView ruleHintView;
    TextView spareView;
    /**
     * Shown instead of the three rule views when the rule is missing or not positive.
     */
    RelativeLayout noRuleLayout;

    public ShopHolder(ShopAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.shopNameView = (TextView) itemView.findViewById(R.id.shop_name);
        this.imageView = (ImageView) itemView.findViewById(R.id.shop_image);
        this.salesView = (TextView) itemView.findViewById(R.id.sales);
        this.distanceView = (TextView) itemView.findViewById(R.id.distance);
        this.extraView = (TextView) itemView.findViewById(R.id.per_shop_extra);
        this.minPriceView = (TextView) itemView.findViewById(R.id.shop_min_price);
        this.deliveryRuleView = (TextView) itemView.findViewById(R.id.shop_delivery_rule);
        this.redLayout = (LinearLayout) itemView.findViewById(R.id.red_layout);
        this.activityView = (TextView) itemView.findViewById(R.id.activity);
        this.redPacketView = (TextView) itemView.findViewById(R.id.red_packet);
        this.ruleTitleView = (TextView) itemView.findViewById(R.id.shop_delivery_rule_title);
        this.ruleHintView = (TextView) itemView.findViewById(R.id.shop_delivery_rule_btn);
        this.spareView = (TextView) itemView.findViewById(R.id.shop_spare);
        this.noRuleLayout = (RelativeLayout) itemView.findViewById(R.id.shop_no_rule_layout);
    }
}
