// Stand-in for com.viewpagerindicator.LinePageIndicator (ViewPagerIndicator, not served here): one line a page of
// its ViewPager, set lineWidth apart by gapWidth, the current page's in the selected colour (the app sets every size).
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private int mCurrentPage;
    /**
     * These start at 0, and the paints at Paint's defaults, as attrs are ignored; the library
     * reads defaults and XML values from styled attributes.
     */
    private float mLineWidth, mGapWidth;
    private final Paint mSelected = new Paint(Paint.ANTI_ALIAS_FLAG), mUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager view) {
        // There is no adapter check; the library throws IllegalStateException when the pager has
        // none.
        mViewPager = view;
        mCurrentPage = view.getCurrentItem();
        PageFollowers.follow(view, this);
        invalidate();
    }

    public void setSelectedColor(int color) {
        mSelected.setColor(color);
        invalidate();
    }

    public void setUnselectedColor(int color) {
        mUnselected.setColor(color);
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setGapWidth(float gapWidth) {
        mGapWidth = gapWidth;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mSelected.setStrokeWidth(strokeWidth);
        mUnselected.setStrokeWidth(strokeWidth);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(mSelected.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        if (count == 0) return;
        float x = (getWidth() - count * mLineWidth - (count - 1) * mGapWidth) / 2;
        float y = getPaddingTop() + mSelected.getStrokeWidth() / 2;
        for (int i = 0; i < count; i++, x += mLineWidth + mGapWidth) {
            canvas.drawLine(x, y, x + mLineWidth, y, i == mCurrentPage ? mSelected : mUnselected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
