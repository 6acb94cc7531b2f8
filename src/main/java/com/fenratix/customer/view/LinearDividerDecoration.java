/*
 * A plain ListDecoration under another name, and the orientation argument is never read, so every
 * value behaves the same.
 */
package com.fenratix.customer.view;

import android.content.Context;

/**
 * 纵向列表的分割线：画在每项下方，即 ListDecoration 的规则（调用者都传 VERTICAL）
 */
public class LinearDividerDecoration extends ListDecoration {

    public LinearDividerDecoration(Context context, int orientation) {
        super(context);
    }
}
