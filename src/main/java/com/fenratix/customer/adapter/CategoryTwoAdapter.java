/*
 * Builds second-level category rows for a popup. Each row shows its title and a nested grid of its
 * third-level children through CategoryThreeAdapter. Tapping the row container logs an analytics
 * event and opens CategoryTwoActivity with the second-level id. Tapping a grid cell opens
 * CategoryThreeActivity with that child's id. Both paths pass the shop id and the category name as
 * "tagname", then dismiss the popup.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.CategoryThreeActivity;
import com.fenratix.customer.activity.CategoryTwoActivity;
import com.fenratix.customer.model.CategoryOne;
import com.fenratix.customer.view.MyGridView;

import java.util.List;

public class CategoryTwoAdapter extends BaseAdapter {

    Context context;
    PopupWindow popupWindow;
    List<CategoryOne.CategoryTwo> categoryTwos;
    /**
     * Passed unchanged as the "shopid" extra to both category screens.
     */
    String shopId;

    public CategoryTwoAdapter(Context context, PopupWindow popupWindow, List<CategoryOne.CategoryTwo> categoryTwos, String shopId) {
        super();
        this.context = context;
        this.popupWindow = popupWindow;
        this.categoryTwos = categoryTwos;
        this.shopId = shopId;
    }

    @Override
    public int getCount() {
        return categoryTwos == null ? 0 : categoryTwos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final CategoryOne.CategoryTwo categoryTwo = categoryTwos.get(position);

        // A new row is inflated on every call. The nested grid adapter and both listeners are
        // therefore rebuilt for the current categoryTwo each time, and the final capture ties them
        // to it.
        convertView = View.inflate(context, R.layout.view_item_category_two, null);

        TextView titleView = (TextView) convertView.findViewById(R.id.category_two_title);
        LinearLayout container = (LinearLayout) convertView.findViewById(R.id.category_two_container);

        titleView.setText(categoryTwo.getCategoryname());

        MyGridView threeGridView = (MyGridView) convertView.findViewById(R.id.category_two_gv);
        // A null child list gives an empty grid, because CategoryThreeAdapter counts null as zero.
        threeGridView.setAdapter(new CategoryThreeAdapter(context, categoryTwo.categoryThrees));
        threeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CategoryThreeActivity.class);
                // Here position is the tapped grid cell, shadowing the row position. It indexes
                // this row's categoryThrees list.
                intent.putExtra("categoryid", categoryTwo.categoryThrees.get(position).categoryid);
                intent.putExtra("shopid", shopId);
                intent.putExtra("tagname", categoryTwo.categoryThrees.get(position).categoryname);
                context.startActivity(intent);
                // There is no null check here, unlike CategoryOneAdapter, so this adapter needs a
                // non-null popup.
                popupWindow.dismiss();
            }
        });

        container.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The analytics event is logged before the screen is opened.
                com.tracking.analytics.AnalyticsAgent.onEvent(context, "category_click");
                Intent intent = new Intent(context, CategoryTwoActivity.class);
                intent.putExtra("categorytwoid", categoryTwo.getCategoryid());
                intent.putExtra("shopid", shopId);
                intent.putExtra("tagname", categoryTwo.getCategoryname());

                context.startActivity(intent);

                popupWindow.dismiss();
            }
        });
        return convertView;
    }
}
