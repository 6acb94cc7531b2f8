package com.fenratix.customer.activity;

import com.fenratix.customer.view.WheelAdapter;
import com.fenratix.customer.view.WheelChangedListener;
import com.fenratix.customer.view.WheelView2;

class ShoppingOrdersActivityClosure4
    implements WheelChangedListener
{

    final ShoppingOrdersActivity activity;
    final WheelView2 wheelRight;
    final String right[][];

    ShoppingOrdersActivityClosure4(ShoppingOrdersActivity shoppingOrdersActivity, WheelView2 wheelview2, String as[][])
    {
        super();
        activity = shoppingOrdersActivity;
        wheelRight = wheelview2;
        right = as;
        
    }

    public void onChanged(WheelView2 wheelview2, int i, int j)
    {
        wheelRight.setAdapter(new WheelAdapter<>(right[j]));
        wheelRight.setCurrentItem(0);
    }
}
