// Stand-in for the DragFlowLayout library (not served): a small flow layout of labels that a long
// press lets the user reorder by dragging and delete by tapping.
package com.heaven7.android.dragflowlayout;

import android.view.View;

/** Binds the layout's item views to their data. */
public abstract class DragAdapter<T> {
    /** The layout id of an item view. */
    public abstract int getItemLayoutId();

    /** The data an item view shows. */
    public abstract T getData(View itemView);

    /** Shows data in an item view, for the layout's drag state (DragFlowLayout.DRAG_STATE_*). */
    public abstract void onBindData(View itemView, int dragState, T data);
}
