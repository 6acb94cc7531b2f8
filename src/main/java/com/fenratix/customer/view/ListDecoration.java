/*
 * Gives every item a bottom offset equal to the height of the theme's listDivider and draws
 * through the inherited drawVertical.
 */
package com.fenratix.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

/**
 * "买过的商品"网格：只在每行下方画分割线
 */
public class ListDecoration extends DividerItemDecoration {

    private int dividerHeight;

    public ListDecoration(Context context) {
        super(context);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        dividerHeight = a.getDrawable(0).getIntrinsicHeight();
        // recycle hands the TypedArray back for reuse, so it must not be read after this line.
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Every item, the last one included, gets the same bottom gap and no side offsets.
        outRect.set(0, 0, 0, dividerHeight);
    }
}
