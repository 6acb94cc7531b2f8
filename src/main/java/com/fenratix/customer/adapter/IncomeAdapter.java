/*
 * Shows balance entries in a RecyclerView. The list passed in is held by reference: getItemCount
 * treats a null list as empty, and addData appends a page to that same list before redrawing. Each
 * row shows the payment description when the reason is empty.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.model.CustomerIncome;
import com.fenratix.customer.util.CartViewUpdater;

import java.util.List;

/**
 * 余额明细列表适配器
 */
public class IncomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CustomerIncome.Income> incomes;

    public IncomeAdapter(Context context, List<CustomerIncome.Income> incomes) {
        this.context = context;
        this.incomes = incomes;
    }

    @Override
    public int getItemCount() {
        return incomes == null ? 0 : incomes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row's root layout params are not taken from the
        // RecyclerView.
        View view = View.inflate(context, R.layout.item_income, null);
        // An anonymous ViewHolder is enough because binding looks its views up from itemView each
        // time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The deposit must be a plain integer string, since parseInt below throws
        // NumberFormatException on values such as "12.5" or null.
        CustomerIncome.Income income = incomes.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.income_reason)).setText(TextUtils.isEmpty(income.getReason()) ? income.getPaymentDes() : income.getReason());
        ((TextView) view.findViewById(R.id.income_date)).setText(income.getCreationdate());
        ((TextView) view.findViewById(R.id.income_money)).setText(CartViewUpdater.formatYuan(Integer.parseInt(income.getDeposit())) + "元");
    }

    // 加载下一页
    public void addData(List<CustomerIncome.Income> list) {
        // Needs the list from the constructor to be non-null; every row is rebound, not just the
        // appended range.
        incomes.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * For callers that changed the shared list themselves and only need a redraw.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
