/*
 * A WheelAdapter2 backed by an array. It shows each item by its toString text and reports a
 * current index fixed at construction, which is -1 when none is given.
 */
package com.fenratix.customer.view;

public class WheelAdapter<T> implements WheelAdapter2 {
    private T[] items;
    private int currentIndex;

    public WheelAdapter(T[] items) {
        this(items, -1);
    }

    public WheelAdapter(T[] items, int currentIndex) {
        this.items = items;
        this.currentIndex = currentIndex;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // An index outside 0 to length - 1 returns null instead of throwing.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

}
