/*
 * Dialog confirm listener for a failed location lookup; it starts the system Settings screen
 * through the android.settings.SETTINGS action, so the user can turn on network location.
 */
package com.fenratix.customer.fragment;

import android.app.Dialog;
import android.content.Intent;

import com.fenratix.customer.view.OnDialogClickListener;

class OpenSettingsFromLocationListener implements OnDialogClickListener {
    final AddressListLocationCallback outer;

    OpenSettingsFromLocationListener(AddressListLocationCallback locationResultListener) {
        this.outer = locationResultListener;
    }

    @Override
    public void onClick(Dialog dialog) {
        this.outer.fragment.mActivity.startActivity(new Intent("android.settings.SETTINGS"));
    }
}
