/*
 * A single-method click callback that receives only the clicked tag view.
 */
package com.fenratix.customer.view;

import android.view.View;

/**
 * LineWrapLayout 中标签的点击
 */
public interface OnTagClickListener {
	void onClick(View view);
}
