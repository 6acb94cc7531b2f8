/*
 * Contract for wheel data: how many items there are, the display text at an index, and which index
 * is current.
 */
package com.fenratix.customer.view;

public interface WheelAdapter2 {
    int getCount();

    String getItem(int index);

    int getCurrentIndex();
}
