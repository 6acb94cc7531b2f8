/*
 * Adds no behaviour to DividerItemDecoration, so all offsets and drawing come from the parent
 * class.
 */
package com.fenratix.customer.view;

import android.content.Context;

/**
 * 红包商品网格的分割线：前两项（标签图、红包横幅）和末尾横幅不画，商品格子画右侧和底部。
 * 正是 DividerItemDecoration 的规则
 */
public class RedPacketDecoration extends DividerItemDecoration {

    public RedPacketDecoration(Context context) {
        super(context);
    }
}
