/*
 * Opens the fragment's category popup anchored to the category label of the tapped sort row.
 */
package com.fenratix.customer.adapter;

class CategoryPopupRunnable implements Runnable {
    final CategoryClickListener listener;

    CategoryPopupRunnable(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.fragment.initmPopupWindowViewCenter(listener.holder.categoryText);
    }
}
