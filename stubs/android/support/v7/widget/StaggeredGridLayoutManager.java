// Stand-in for android.support.v7.widget.StaggeredGridLayoutManager (support-v7 recyclerview, not served here):
// only its span count and orientation are read (by DividerItemDecoration); the app sets none on a RecyclerView.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;
    private final int mSpanCount, mOrientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = spanCount;
        mOrientation = orientation;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public int getOrientation() {
        return mOrientation;
    }
}
