/*
 * Shows a list of OptUser names in a BaseAdapter-backed view, one row per list element, with the
 * row position used as its item id.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.model.OptUser;
import com.fenratix.customer.util.DensityUtil;
import com.fenratix.customer.util.ScreenUtil;

import java.util.List;

public class OptUserAdapter extends BaseAdapter {
    private Context context;
    private List<OptUser> users;

    public OptUserAdapter(Context context, List<OptUser> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is read on every call, so changes appear once the
        // view is told to refresh.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a fresh row on every call: the user's name centred in a white-background TextView
        // wrapped in a LinearLayout.
        LinearLayout linearLayout = new LinearLayout(context);
        TextView textView1 = new TextView(context);
        // Padding is 20dp left, 10dp top, 10dp right and 20dp bottom, converted to pixels by
        // DensityUtil.
        textView1.setPadding(DensityUtil.dpToPx(20), DensityUtil.dpToPx(10), DensityUtil.dpToPx(10), DensityUtil.dpToPx(20));
        textView1.setBackgroundResource(R.drawable.white_bg);
        textView1.setText(users.get(position).getName());
        textView1.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dpToPx(10);
        // Each side margin is a fifth of the screen width, so the text spans the middle three
        // fifths; for example, a 1080 px wide screen gives 216 px per side and a 648 px wide text.
        layoutParams.leftMargin = ScreenUtil.getScreenWidth(context) / 5;
        layoutParams.rightMargin = ScreenUtil.getScreenWidth(context) / 5;
        layoutParams.bottomMargin = DensityUtil.dpToPx(10);
        textView1.setLayoutParams(layoutParams);
        linearLayout.addView(textView1);
        return linearLayout;
    }
}
