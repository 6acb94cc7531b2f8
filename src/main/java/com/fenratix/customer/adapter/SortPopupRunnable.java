package com.fenratix.customer.adapter;

/**
 * Opens the fragment's sort popup anchored to the sort label of the tapped sort row.
 */
class SortPopupRunnable implements Runnable {
    final SortClickListener listener;

    SortPopupRunnable(SortClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.fragment.paixuinitmPopupWindowViewCenter(listener.holder.sortText);
    }
}
