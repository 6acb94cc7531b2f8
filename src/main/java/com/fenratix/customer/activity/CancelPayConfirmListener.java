/*
 * Dialog action that dismisses the dialog it is handed and then finishes the order activity, the
 * same two steps as the inline listener in CancelPayClickListener.
 */
package com.fenratix.customer.activity;

import android.app.Dialog;

import com.fenratix.customer.view.DialogActionListener;

class CancelPayConfirmListener
    implements DialogActionListener
{

    final ShoppingOrdersActivity activity;

    CancelPayConfirmListener(ShoppingOrdersActivity shoppingOrdersActivity)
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
