/*
 * Dialog button handler that opens the system Settings screen, using manager's context as the
 * Activity and the clicked button value as the request code; manager must be set and its context
 * must be an Activity.
 */
package com.fenratix.customer.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenSettingsListener  implements DialogInterface.OnClickListener {
    NetworkUtil manager;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Activity)manager.context).startActivityForResult(new Intent(Settings.ACTION_SETTINGS), which);
    }
}
