/*
 * Static helpers for confirm dialogs, a single shared loading dialog and long toasts. The loading
 * dialog lives in one static field. showLoadingCancelable creates it on first use and
 * dismissLoading dismisses and clears it, so the two must be paired before a later call can build
 * a fresh dialog.
 */
package com.fenratix.customer.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenratix.customer.application.JmsApplication;
import com.fenratix.customer.view.ConfirmDialog;
import com.fenratix.customer.view.DialogActionListener;
import com.fenratix.customer.view.LoadingDialog;

public class DialogUtils {

    /**
     * Keeps the context, message and cancelable flag of the call that created it until
     * dismissLoading clears it.
     */
    private static LoadingDialog loadingDialog = null;

    /**
     * nText labels the positive button and pText the negative one; null or empty texts keep the
     * dialog's own labels. The listener goes only to the positive button, and isDoubleButton
     * decides whether the negative button is visible.
     */
    public static Dialog showDialog(Context mContent, String title, String textMessage, boolean isDoubleButton,
                                    String nText, String pText, DialogActionListener listener) {
        ConfirmDialog confirmDialog = new ConfirmDialog(mContent);
        if (!TextUtils.isEmpty(title)) {
            confirmDialog.setTitleText(title);
        }
        confirmDialog.setMessageText(textMessage);
        if (listener != null) {
            confirmDialog.setPositiveListener(listener);
        }
        if (!TextUtils.isEmpty(nText)) {
            confirmDialog.setPositiveText(nText);
        }
        if (!TextUtils.isEmpty(pText)) {
            confirmDialog.setNegativeText(pText);
        }
        confirmDialog.setNegativeVisible(isDoubleButton);
        confirmDialog.show();
        return confirmDialog;
    }

    /**
     * Works like showDialog but adds a negative-button listener, and isDoubleButton also sets
     * cancelability, so a one-button dialog cannot be closed with Back.
     */
    public static Dialog showDialogWithCancel(Context mContent, String title, String textMessage, boolean isDoubleButton,
                                              String nText, String pText, DialogActionListener pListener, DialogActionListener nListener) {
        ConfirmDialog confirmDialog = new ConfirmDialog(mContent);
        if (!TextUtils.isEmpty(title)) {
            confirmDialog.setTitleText(title);
        }
        confirmDialog.setMessageText(textMessage);
        if (nListener != null) {
            confirmDialog.setNegativeListener(nListener);
        }
        if (pListener != null) {
            confirmDialog.setPositiveListener(pListener);
        }
        if (!TextUtils.isEmpty(nText)) {
            confirmDialog.setPositiveText(nText);
        }
        if (!TextUtils.isEmpty(pText)) {
            confirmDialog.setNegativeText(pText);
        }
        confirmDialog.setNegativeVisible(isDoubleButton);
        confirmDialog.setCancelable(isDoubleButton);
        confirmDialog.show();
        return confirmDialog;
    }

    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Always cancelable.
     */
    public static void showLoading(Context mContext, String text) {
        showLoadingCancelable(mContext, text, true);
    }

    public static void showLoadingCancelable(Context context, String message, boolean cancelable) {
        // Only the first call since the last dismissLoading applies its context, message and flag.
        // For example, showLoading(ctx, "A") followed by showLoading(ctx, "B") still shows "A".
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, message);
            loadingDialog.setCancelable(cancelable);
        }
        // A dialog already on screen is cancelled and dismissed, then shown again.
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    public static void showToast(String toast) {
        // Uses the application context, so no activity is needed.
        Toast.makeText(JmsApplication.getInstance(), toast, Toast.LENGTH_LONG).show();
    }
}
