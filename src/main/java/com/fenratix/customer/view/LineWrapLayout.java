/*
 * A flow layout that places children left to right and starts a new row when the next child would
 * pass the container width. A configurable spacing is added before and above each child. onMeasure
 * applies the wrap rule to size the container, and onLayout applies it again to group children
 * into rows and position them. setCategoryData and setData append one TextView tag per entry, and
 * each tag's clicks go to the matching listener, so that listener has to be set before any tag is
 * clicked.
 */
package com.fenratix.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.model.CategoryOne;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的布局
 */
public class LineWrapLayout extends ViewGroup {
	private Context context;
	/**
	 * The background for generated tags comes from lw_tagBackground, with bg_tag as the default. A
	 * value of 0 leaves the tags without a background.
	 */
	private int backgroundResId = 0;
	OnCategoryItemClickListener categoryClickListener;
	OnTagClickListener itemClickListener;
	// 间距
	private int spacing = 20;

	// view集合
	private List<List<View>> lines = new ArrayList<List<View>>();

	public LineWrapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.linewarplayout);
		// lw_spacing is read as a plain int and used directly in pixel coordinates. It defaults to
		// 20.
		spacing = typedArray.getInt(R.styleable.linewarplayout_lw_spacing, 20);
		backgroundResId = typedArray.getResourceId(R.styleable.linewarplayout_lw_tagBackground,
				R.drawable.bg_tag);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Children added without layout params, as the generated tags are, get MarginLayoutParams
		// here. The casts in onMeasure and onLayout depend on this.
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	// 存储每一行的高度
	private List<Integer> lineHeights = new ArrayList<Integer>();

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 2.布局容器当中的子控件
		lines.clear();
		// Both lists are rebuilt on every layout pass, so the rows reflect the current children
		// and width.
		lineHeights.clear();

		// 获取容器自身的宽度
		int selfWidth = getWidth();
		// 定义当前行的宽度
		int lineWidth = 0;
		// 定义当前的行高
		int lineHeight = 0;
		// 定义的临时的行容器
		List<View> lineView = new ArrayList<View>();
		// 获取容器的子View数量
		int childCount = getChildCount();
		// 遍历所有的子View
		for (int i = 0; i < childCount; i++) {
			// 获取每个子View
			View childView = getChildAt(i);

			MarginLayoutParams margin = (MarginLayoutParams) childView
					.getLayoutParams();
			// 获取View自身的宽度
			int childWidth = childView.getMeasuredWidth();
			// 获取View自身的高度
			int childHeight = childView.getMeasuredHeight();
			// Each child takes up its measured width plus both margins plus spacing. For example,
			// with width 300, spacing 20 and three 100-wide children, the running totals are 120,
			// 240 and 360, so the third child starts a second row.
			lineWidth += childWidth + margin.leftMargin + margin.rightMargin
					+ spacing;
			// 1.判断是否需要换行
			// 1.1 当前行加上要添加的孩子的宽度不超过容器宽度
			if (lineWidth <= selfWidth) {
				lineView.add(childView);
				// 比较此时行高和当前孩子高度，谁最大就用谁做行高
				lineHeight = Math.max(lineHeight, childHeight
						+ margin.topMargin + margin.bottomMargin + spacing);

			} else {
				// 1.2 需要换行,并初始化一次新的行参数
				// 1.3.存储行容器和行高的集合
				lineHeights.add(lineHeight);
				// A child that does not fit closes the current row even when that row is empty. If
				// the very first child alone exceeds the width, an empty row of height 0 is stored
				// before it.
				lines.add(lineView);
				lineView = new ArrayList<View>();
				lineView.add(childView);
				lineHeight = childHeight + margin.topMargin + margin.bottomMargin
						+ spacing;
				lineWidth = childWidth + margin.leftMargin + margin.rightMargin
						+ spacing;
			}
		}
		// The last row is never closed inside the loop, so it is stored here. With no children,
		// this adds one empty row.
		lineHeights.add(lineHeight);
		lines.add(lineView);

		// 3. 遍历所有的行容器,摆放子控件
		int curTop = 0;
		for (int i = 0; i < lines.size(); i++) {
			List<View> curView = lines.get(i);
			// 获取当前的行高
			int lHeight = lineHeights.get(i);
			int curLeft = 0;
			// Spacing sits before each child. In the example above, the first row's children start
			// at x 20 and 140, and the second row starts at a y equal to the first row's height.
			for (int j = 0; j < curView.size(); j++) {
				// 获取当前孩子
				View cView = curView.get(j);
				MarginLayoutParams curMargin = (MarginLayoutParams) cView
						.getLayoutParams();
				// 计算左侧边距
				int left = curLeft + curMargin.leftMargin + spacing;
				// 计算顶部边距
				int top = curTop + curMargin.topMargin + spacing;
				// 计算右边边距
				int right = left + cView.getMeasuredWidth();
				// 计算底部边距
				int bottom = top + cView.getMeasuredHeight();
				// 摆放
				cView.layout(left, top, right, bottom);
				// 记录X坐标的位置
				curLeft += cView.getMeasuredWidth()
						+ (curMargin.leftMargin + curMargin.rightMargin)
						+ spacing;
			}
			// 累加Y轴
			curTop += lHeight;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 1. 测量子控件
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 获取自身的尺寸
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// 获取模式
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// This uses the same wrap rule as onLayout, but compares against the width from the
		// measure spec rather than the laid-out width. The size set by super.onMeasure is replaced
		// at the end.
		int lineWidth = 0;
		int lineHeight = 0;
		// 定义容器的最大宽度和高度
		int uWidth = 0;
		int uHeight = 0;
		// 获取孩子数量
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View cView = getChildAt(i);
			// 测量宽和高
			measureChild(cView, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams params = (MarginLayoutParams) cView
					.getLayoutParams();
			// 获取当前宽度
			int cWidth = cView.getMeasuredWidth() + spacing + params.leftMargin + params.rightMargin;
			// 获取当前高度
			int cHeight = cView.getMeasuredHeight() + spacing + params.topMargin
					+ params.bottomMargin;
			// Wrapping finishes a row: its width competes for the widest row, and its height is
			// added to the total.
			if (lineWidth + cWidth <= widthSize) {
				// 不需要换行
				lineWidth += cWidth;
				lineHeight = Math.max(lineHeight, cHeight);
			} else {
				// 需要换行，选取最大的宽度赋值
				uWidth = Math.max(lineWidth, uWidth);
				// 累加每一行的高度
				uHeight += lineHeight;
				// 初始化一次参数
				lineHeight = cHeight;
				lineWidth = cWidth;
			}
			// The final row is added after its last child. With no children the loop never runs
			// and both sizes stay 0.
			if (i == childCount - 1) {
				// 获取容器中最大宽度和高度
				uWidth = Math.max(uWidth, lineWidth);
				uHeight += lineHeight;
			}
		}
		// An EXACTLY spec is used as given. For AT_MOST or UNSPECIFIED, the widest row and the sum
		// of the row heights are used instead.
		setMeasuredDimension(
				widthMode == MeasureSpec.EXACTLY ? widthSize : uWidth,
				heightMode == MeasureSpec.EXACTLY ? heightSize : uHeight);

	}

	/**
	 * 设置数据源
	 * 
	 * @param categoryThrees
	 */
	public void setCategoryData(final List<CategoryOne.CategoryThree> categoryThrees) {
		// Tags are appended after any existing children. Each click handler passes the
		// CategoryThree at the same index in the given list.
		for (int i = 0; i < categoryThrees.size(); i++ ) {
			String s = categoryThrees.get(i).categoryname;
			final int position = i;
			TextView textView = new TextView(context);
			textView.setTextColor(Color.parseColor("#666666"));
			textView.setTextSize(14);
			textView.setText(s);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(8, 8, 8, 8);
			if (backgroundResId != 0) {
				textView.setBackgroundResource(backgroundResId);
			}
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					categoryClickListener.onCategoryItemClick(v, categoryThrees.get(position));
				}
			});
			addView(textView);
		}
	}

	/**
	 * 设置数据源
	 * 
	 * @param datas
	 */
	public void setData(List<String> datas) {
		// Each string becomes a tag with wider padding. A click passes the clicked view itself to
		// itemClickListener.
		for (String s : datas) {
			TextView textView = new TextView(context);
			textView.setTextColor(Color.parseColor("#999999"));
			textView.setTextSize(14);
			textView.setText(s);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(20, 20, 20, 20);
			if (backgroundResId != 0) {
				textView.setBackgroundResource(backgroundResId);
			}
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onClick(v);
				}
			});
			addView(textView);
		}
	}

	public void setOnCategoryItemClickListener(
			OnCategoryItemClickListener categoryClickListener) {
		this.categoryClickListener = categoryClickListener;
	}

	public void setOnItemClickListener(OnTagClickListener listener) {
		this.itemClickListener = listener;
	}
}
