/*
 * Receives status-icon taps from BankCardAdapter rows, with the row's bind and position.
 */
package com.fenratix.customer.adapter;

import com.fenratix.customer.model.UnitReservationNumber;

//声明一个接口
public interface OnStatusClickListener {
	public void onStatusClick(UnitReservationNumber.Bind bind, int position);
}
