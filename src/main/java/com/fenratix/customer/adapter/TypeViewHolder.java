/*
 * Caches the type-name TextView of one TypeListAdapter cell for reuse.
 */
package com.fenratix.customer.adapter;

import android.widget.TextView;

class TypeViewHolder {

    final TypeListAdapter adapter;
    TextView typeNameText;

    TypeViewHolder(TypeListAdapter adapter) {
        this.adapter = adapter;
    }
}
