/*
 * Shows each UnitReservationNumber.Bind as a row with its bank name, the card's last four digits
 * in brackets, and a status icon whose image follows isCheck(). A tap on the icon is passed, with
 * the bind and its position, to the listener set through setListener, and is ignored while no
 * listener is set. The adapter never changes a bind's checked state itself, so the icon changes
 * only if the listener updates the bind and the list is redrawn.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.model.UnitReservationNumber;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {
	private Context context;
	private List<UnitReservationNumber.Bind> bindList;
	OnStatusClickListener listener = null;

	public BankCardAdapter(Context context,
			List<UnitReservationNumber.Bind> bindList) {
		this.context = context;
		this.bindList = bindList;
	}

	public void setListener(OnStatusClickListener listener) {

		this.listener = listener;
	}

	@Override
	public int getCount() {
		return bindList.size();
	}

	@Override
	public Object getItem(int position) {
		return bindList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// A new row is inflated on every call and convertView is not used, so each row's views and
		// click listener are built from scratch.
		view = View.inflate(context, R.layout.activity_bank_card_pagem, null);
		final UnitReservationNumber.Bind bind = bindList.get(position);
		TextView nameText = (TextView) view
				.findViewById(R.id.bank_short_name_tv);
		TextView cartNumber = (TextView) view
				.findViewById(R.id.real_user_name_tv);
		ImageView checkIv = (ImageView) view
				.findViewById(R.id.bank_card_status_iv);
		nameText.setText(bind.bankname);
		cartNumber.setText("(" + bind.lastFourCardid + ")");
		checkIv.setPadding(org.kymjs.kjframe.utils.DensityUtils.dip2px(context, 18.0F), org.kymjs.kjframe.utils.DensityUtils.dip2px(context, 18.0F),
				org.kymjs.kjframe.utils.DensityUtils.dip2px(context, 18.0F), org.kymjs.kjframe.utils.DensityUtils.dip2px(context, 18.0F));
		if (bind.isCheck()) {
			checkIv.setImageResource(R.drawable.right_selected_bg);
		} else {
			checkIv.setImageResource(R.drawable.right_checkbox_bg);
		}
		checkIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (listener != null) {
					listener.onStatusClick(bind, position);
				}
			}
		});

		return view;
	}
}
