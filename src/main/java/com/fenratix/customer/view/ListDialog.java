/*
 * A title-less dialog built from dialog_list, made of a title view and a ListView. Callers set the
 * title text, or hide the title with a View visibility constant, and supply the adapter.
 */
package com.fenratix.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratix.customer.R;

/**
 * 列表对话框
 */
public class ListDialog extends Dialog {
	private TextView titleView;

	public ListDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_list);
		titleView = (TextView) findViewById(R.id.dialog_list_title);
	}

	public void setTitleVisibility(int visibility) {
		titleView.setVisibility(visibility);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	/**
	 * No item click listener is set here.
	 */
	public void setListAdapter(ListAdapter adapter) {
		((ListView) findViewById(R.id.dialog_list_lv)).setAdapter(adapter);
	}
}
