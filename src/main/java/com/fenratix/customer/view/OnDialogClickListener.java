package com.fenratix.customer.view;

/** 同 DialogActionListener */
public interface OnDialogClickListener extends DialogActionListener {
}
