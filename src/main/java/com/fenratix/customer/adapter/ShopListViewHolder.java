/*
 * Looks up every child view of a shop search row once, in the constructor.
 * ShopListAdapter.onBindViewHolder can then fill and restyle these views on each bind without
 * searching the layout again.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.R;

class ShopListViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter that created this holder.
     */
    final ShopListAdapter adapter;

    TextView shopName;              //店铺名称
    ImageView shopImage;            //店铺图片
    TextView salesCount;            //已售数量
    TextView distanceText;          //距离
    /**
     * Shown over rows whose range flag is nonzero, and hidden otherwise.
     */
    TextView rangeMask;             //范围蒙版
    TextView startMoneyText;        //起送金额
    TextView runRulesText;          //跑腿规则
    /**
     * Visible when the shop has a red flag or at least one red activity.
     */
    LinearLayout redRow;            //红包Row
    TextView redActivitiesText;     //红包活动名称
    TextView redPacketText;         //红包有商品促销
    TextView runRulesLabel;         //运输规则
    TextView runRulesIcon;          //运输规则图标
    TextView promoText;
    /**
     * Shown in place of the run-rules label, text and icon when a shop has no positive run-rules
     * value.
     */
    RelativeLayout noRulesLayout;

    /**
     * Each lookup runs against the layout inflated in createShopViewHolder, so the ids must exist
     * in that layout or the field stays null.
     */
    public ShopListViewHolder(ShopListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        shopName = (TextView) itemView.findViewById(R.id.shopname);
        shopImage = (ImageView) itemView.findViewById(R.id.image);
        salesCount = (TextView) itemView.findViewById(R.id.salescount);
        distanceText = (TextView) itemView.findViewById(R.id.distance);
        rangeMask = (TextView) itemView.findViewById(R.id.rangemask);
        startMoneyText = (TextView) itemView.findViewById(R.id.startmoney);
        runRulesText = (TextView) itemView.findViewById(R.id.runrules);
        redRow = (LinearLayout) itemView.findViewById(R.id.red_row);
        redActivitiesText = (TextView) itemView.findViewById(R.id.redactivities);
        redPacketText = (TextView) itemView.findViewById(R.id.redpacket);
        runRulesLabel = (TextView) itemView.findViewById(R.id.runrules_label);
        runRulesIcon = (TextView) itemView.findViewById(R.id.runrules_icon);
        promoText = (TextView) itemView.findViewById(R.id.promotext);
        noRulesLayout = (RelativeLayout) itemView.findViewById(R.id.norules_span);
    }

}
