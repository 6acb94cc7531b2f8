/*
 * Keeps the right-hand (time slot) wheel in step with the left-hand (day) wheel: whenever the
 * selected day changes, the right wheel is reloaded with that day's list of slots and reset to its
 * first entry.
 */
package com.fenratix.customer.activity;

import com.fenratix.customer.view.WheelAdapter;
import com.fenratix.customer.view.WheelChangedListener;
import com.fenratix.customer.view.WheelView2;

class DeliveryDayChangedListener
    implements WheelChangedListener
{

    final ShoppingOrdersActivity activity;
    final WheelView2 wheelRight;
    final String right[][];

    DeliveryDayChangedListener(ShoppingOrdersActivity shoppingOrdersActivity, WheelView2 rightWheel, String rightItems[][])
    {
        super();
        activity = shoppingOrdersActivity;
        wheelRight = rightWheel;
        right = rightItems;
        
    }

    public void onChanged(WheelView2 wheel, int oldValue, int newValue)
    {
        // newValue indexes the outer array, so rightItems needs one row per left-wheel item;
        // moving the day wheel to index 1 shows right[1].
        wheelRight.setAdapter(new WheelAdapter<>(right[newValue]));
        // Going back to entry 0 keeps the selection valid when the new row is shorter than the old
        // one.
        wheelRight.setCurrentItem(0);
    }
}
