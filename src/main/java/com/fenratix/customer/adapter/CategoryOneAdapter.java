/*
 * Supplies the rows for a list of top-level categories shown in a popup window. Each row shows a
 * category name and image, loaded through the shared Universal Image Loader instance. Only the
 * first row also shows a container and divider, and tapping that container closes the popup. The
 * row at selectedPosition gets the selected colors, and every other row gets the normal colors.
 * Rows are recycled through a CategoryOneHolder stored in each view's tag.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.model.CategoryOne;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CategoryOneAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read only in getView. A change shows only when rows are redrawn, for example after
     * notifyDataSetChanged.
     */
    public int selectedPosition = 0;
    PopupWindow popupWindow;
    List<CategoryOne> categories;

    private DisplayImageOptions displayOptions;

    public CategoryOneAdapter(Context context, PopupWindow popupWindow, List<CategoryOne> categories) {
        super();
        this.context = context;
        this.popupWindow = popupWindow;
        this.categories = categories;
        // Shared by every row. The default product drawable appears while loading, on failure and
        // for an empty URI, and images are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_product_default)
                .showImageOnFail(R.drawable.ic_product_default)
                .showImageForEmptyUri(R.drawable.ic_product_default)
                .build();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows. getItem and getView index the list directly, so they are
        // reached only when it is non-null.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryOne category = categories.get(position);
        CategoryOneHolder holder;
        // Children are inflated and looked up only for a new row. A recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            holder = new CategoryOneHolder();
            convertView = View.inflate(context, R.layout.view_item_category_one, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_view);
            holder.container = (LinearLayout) convertView.findViewById(R.id.all_product_container);
            holder.divider = convertView.findViewById(R.id.view_black_divider);
            convertView.setTag(holder);
        } else {
            holder = (CategoryOneHolder) convertView.getTag();
        }

        holder.titleView.setText(category.getCategoryname());
        ImageLoader.getInstance().displayImage(category.getImg(), holder.imageView, displayOptions);
        // Only row 0 shows the container and divider. The else branch hides them again on recycled
        // views that were once row 0.
        if (position == 0) {
            holder.container.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.container.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tap only closes the popup, and only if one was given and is currently
                    // showing.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        } else {
            holder.container.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
        // Both branches set all three colors, so a recycled row never keeps the look of its
        // previous position.
        if (position == selectedPosition) {
            holder.titleView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
            convertView.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
            holder.container.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
        } else {
            holder.titleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            convertView.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
            holder.container.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
        }
        return convertView;
    }
}
