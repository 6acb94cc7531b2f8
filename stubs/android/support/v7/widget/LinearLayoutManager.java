// Stand-in for android.support.v7.widget.LinearLayoutManager (support-v7 recyclerview, not served here):
// the RecyclerView stand-in lays its items out one a row; this reports which item is first in view.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    /** Adapter position of the first item at least partly in view, or -1 when there is none. */
    public int findFirstVisibleItemPosition() {
        RecyclerView rv = mRecyclerView;
        if (rv == null) return -1;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            // Gives the child index, where the real class gives the first visible item's adapter
            // position.
            if (child.getBottom() > rv.getScrollY() && child.getHeight() > 0) return i;
        }
        return -1;
    }
}
