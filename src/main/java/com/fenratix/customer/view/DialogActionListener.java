/*
 * The button callback, which ConfirmDialog calls with itself so the listener can dismiss it.
 */
package com.fenratix.customer.view;

import android.app.Dialog;

/**
 * 对话框按钮点击回调，参数为被点击的对话框
 */
public interface DialogActionListener {
	void onClick(Dialog dialog);
}
