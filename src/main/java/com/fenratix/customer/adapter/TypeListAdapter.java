/*
 * Shows the type names of a HomeShopList.Stvs list, one text cell each, reusing cells through a
 * TypeViewHolder kept as each view's tag.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.model.HomeShopList;

import java.util.List;

public class TypeListAdapter extends BaseAdapter {
    private Context context;
    List<HomeShopList.Stvs> types;
    public TypeListAdapter(Context context,List<HomeShopList.Stvs> types){
        this.context = context;
        this.types = types;
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeShopList.Stvs type = types.get(position);
        TypeViewHolder holder = null;
        // Only a new cell is inflated and searched for its text view. A recycled cell takes the
        // holder from its tag and just gets the new name.
        if(convertView == null){
            holder = new TypeViewHolder(this);
            convertView = View.inflate(context, R.layout.category_grouporder_item_root_view, null);
            holder.typeNameText = (TextView) convertView.findViewById(R.id.typename);
            convertView.setTag(holder);
        }else{
            holder = (TypeViewHolder) convertView.getTag();
        }

        holder.typeNameText.setText(type.getTypename());

        return convertView;
    }
}
