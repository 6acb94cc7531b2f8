// Stand-in for android.support.v7.widget.StaggeredGridLayoutManager (support-v7 recyclerview, not served here):
// only its span count and orientation are read (by DividerItemDecoration); the app makes none, so it stays abstract.
package android.support.v7.widget;

public abstract class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public abstract int getSpanCount();

    public abstract int getOrientation();
}
