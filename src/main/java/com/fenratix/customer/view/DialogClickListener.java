package com.fenratix.customer.view;

/** 同 DialogActionListener */
public interface DialogClickListener extends DialogActionListener {
}
