/*
 * Shows third-level categories as title-only cells for the nested grid that CategoryTwoAdapter
 * puts in each of its rows.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.model.CategoryOne;

import java.util.List;

public class CategoryThreeAdapter extends BaseAdapter {

    private Context context;
    List<CategoryOne.CategoryThree> categoryThrees;

    public CategoryThreeAdapter(Context context, List<CategoryOne.CategoryThree> categoryThrees) {
        super();
        this.context = context;
        this.categoryThrees = categoryThrees;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of an exception.
        return categoryThrees == null ? 0 : categoryThrees.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values for every position. Click handlers must
        // therefore read items from the list they passed in, as CategoryTwoAdapter does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryOne.CategoryThree categoryThree = categoryThrees.get(position);
        // convertView is ignored and a fresh cell is inflated on every call, so no cell view is
        // reused between positions.
        convertView = View.inflate(context, R.layout.view_item_category_three, null);

        TextView titleView = (TextView) convertView.findViewById(R.id.category_two_title);

        titleView.setText(categoryThree.categoryname);
        return convertView;
    }
}
