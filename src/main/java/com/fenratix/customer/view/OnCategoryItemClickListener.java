/*
 * Passes the clicked view together with the CategoryThree object for that item.
 */
package com.fenratix.customer.view;

import android.view.View;

import com.fenratix.customer.model.CategoryOne;

/**
 * LineWrapLayout 中三级分类的点击
 */
public interface OnCategoryItemClickListener {
	void onCategoryItemClick(View view, CategoryOne.CategoryThree categoryThree);
}
