/*
 * Shows visibleItems rows as plain TextViews and rebuilds them on every change instead of
 * scrolling. refresh is the only drawing path, and setViewAdapter, setVisibleItems and
 * setCurrentItem each call it. Rows before index 0 or past the last item stay blank and take no
 * taps, which keeps the current row in the middle for odd counts. A tap on a filled row calls
 * setCurrentItem, which then calls each listener in the order it was added.
 */
package com.fenratix.customer.wheel.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratix.customer.view.WheelAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直列出当前项及其前后共 visibleItems 项，当前项居中高亮，点击某项即选中它
 */
public class WheelView extends LinearLayout {
	private WheelAdapter2 adapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelAdapter2 adapter) {
		this.adapter = adapter;
		// This clamps currentItem into the new adapter's range without notifying listeners. Count
		// 3 with currentItem 5 gives 2, and an empty adapter gives 0.
		if (currentItem >= adapter.getCount()) {
			currentItem = Math.max(adapter.getCount() - 1, 0);
		}
		refresh();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		refresh();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 选中 index 项，改变时通知监听者 */
	public void setCurrentItem(int index) {
		// An adapter must be set first. Out-of-range indexes and the current index itself are
		// ignored with no notification.
		if (index < 0 || index >= adapter.getCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		refresh();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void refresh() {
		// All rows are discarded, so their click listeners never refer to an old index.
		removeAllViews();
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		int count = adapter.getCount();
		// With currentItem 0 and 5 visible items, first is −2. The rows cover −2..2, and rows −2
		// and −1 are blank.
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			// This final copy is what the click listener captures, because the loop variable
			// cannot be captured.
			final int index = i;
			TextView item = new TextView(getContext());
			item.setGravity(Gravity.CENTER);
			item.setPadding(0, 10, 0, 10);
			item.setTextColor(i == currentItem ? 0xff333333 : 0xffbbbbbb);
			if (index >= 0 && index < count) {
				item.setText(adapter.getItem(index));
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setCurrentItem(index);
					}
				});
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
