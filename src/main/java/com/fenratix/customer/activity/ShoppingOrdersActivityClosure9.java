package com.fenratix.customer.activity;

import android.app.Dialog;

import com.fenratix.customer.view.DialogActionListener;

class ShoppingOrdersActivityClosure9
    implements DialogActionListener
{

    final ShoppingOrdersActivity activity;

    ShoppingOrdersActivityClosure9(ShoppingOrdersActivity shoppingOrdersActivity)
    {
        super();
        activity = shoppingOrdersActivity;
        
    }

    public void onClick(Dialog dialog)
    {
        dialog.dismiss();
        activity.finish();
    }
}
