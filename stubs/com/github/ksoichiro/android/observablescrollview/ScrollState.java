// Stand-in for com.github.ksoichiro.android.observablescrollview.ScrollState (Android-ObservableScrollView):
// the direction of the last scroll when a touch ends (UP: the content moved up).
package com.github.ksoichiro.android.observablescrollview;

public enum ScrollState {
    STOP, UP, DOWN
}
