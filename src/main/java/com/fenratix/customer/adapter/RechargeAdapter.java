/*
 * Fills a grid of recharge options from a list that must be non-null, since getCount reads its
 * size directly. Views are recycled through convertView, so getView sets every field, including
 * the reward line's visibility, on each call.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.model.Recharge;
import com.fenratix.customer.util.PriceFormatter;

import java.util.List;

/**
 * 充值面额网格适配器
 */
public class RechargeAdapter extends BaseAdapter {
    private Context context;
    private List<Recharge> recharges;

    public RechargeAdapter(Context context, List<Recharge> recharges) {
        this.context = context;
        this.recharges = recharges;
    }

    @Override
    public int getCount() {
        return recharges.size();
    }

    @Override
    public Object getItem(int position) {
        return recharges.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view keeps its old text and visibility, which is why every field below is reset
        // rather than set only when present.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_recharge, null);
        }
        Recharge recharge = recharges.get(position);
        ((TextView) convertView.findViewById(R.id.recharge_name)).setText(recharge.getName());
        ((TextView) convertView.findViewById(R.id.recharge_parvalue)).setText(PriceFormatter.formatYuanSmart(recharge.getParvalue()) + "元");
        // A reward of 0 or less hides the line; a reward of 5 shows it with 送, the formatted 5 and
        // 元.
        TextView rewardView = (TextView) convertView.findViewById(R.id.recharge_reward);
        rewardView.setVisibility(recharge.getReward() > 0 ? View.VISIBLE : View.GONE);
        rewardView.setText("送" + PriceFormatter.formatYuanSmart(recharge.getReward()) + "元");
        return convertView;
    }
}
