// Stand-in for com.viewpagerindicator.CirclePageIndicator (ViewPagerIndicator, not served here): one circle a page
// of its ViewPager, the current page's filled; page changes are passed on to its own listener.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private final float mRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is fixed at 3dp; the library reads its radius, colours and orientation from
        // styled attributes.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager view) {
        // There is no adapter check; the library throws IllegalStateException when the pager has
        // no adapter.
        mViewPager = view;
        mCurrentPage = view.getCurrentItem();
        PageFollowers.follow(view, this);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        if (count == 0) return;
        float step = 3 * mRadius, cy = getPaddingTop() + mRadius;
        float cx = (getWidth() - (count - 1) * step) / 2;
        for (int i = 0; i < count; i++, cx += step) {
            mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(i == mCurrentPage ? 0xFFFFFFFF : 0xFFDDDDDD);
            canvas.drawCircle(cx, cy, mRadius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The library also slides the filled circle along as the pager scrolls.
        if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }
}
