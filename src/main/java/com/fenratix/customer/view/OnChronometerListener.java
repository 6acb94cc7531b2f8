/*
 * Callback that CustomChronometer calls after each tick, once it has updated its text.
 */
package com.fenratix.customer.view;

import android.widget.Chronometer;

public interface OnChronometerListener {
    void onTick(Chronometer chronometer);
}
