/*
 * Click handler that asks the user to confirm cancelling the payment and, once they confirm,
 * closes the order screen.
 */
package com.fenratix.customer.activity;

import android.app.Dialog;
import android.view.View;

import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.view.DialogActionListener;

class CancelPayClickListener
    implements android.view.View.OnClickListener
{

    final ShoppingOrdersActivity activity;

    CancelPayClickListener(ShoppingOrdersActivity shopping)
    {
        super();
        activity = shopping;
        
    }

    public void onClick(View view)
    {
    	
        // The prompt asks whether to cancel payment; its action listener dismisses the dialog
        // before finishing the activity, so the dialog window is not left attached to a finishing
        // activity.
        DialogUtils.showDialog(activity, "提示", "是否取消支付?", true, "确定", "取消", new DialogActionListener() {
            public void onClick(Dialog dialog)
            {
                dialog.dismiss();
                activity.finish();
            }
        });
    }
}
