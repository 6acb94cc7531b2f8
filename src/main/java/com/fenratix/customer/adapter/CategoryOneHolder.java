/*
 * Holds the four child views of one top-level category row, so recycled rows skip repeated
 * findViewById lookups.
 */
package com.fenratix.customer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CategoryOneHolder {
    TextView titleView;
    ImageView imageView;
    LinearLayout container;
    View divider;
}
