// Stand-in for the DragFlowLayout library (not served): a small flow layout of labels that a long
// press lets the user reorder by dragging and delete by tapping.
package com.heaven7.android.dragflowlayout;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Item click listener that deletes the tapped item when the layout is out of its idle state and
 * the tap falls on the item's view with the delete id.
 */
public class ClickToDeleteItemListenerImpl {
    private final int deleteViewId;

    public ClickToDeleteItemListenerImpl(int deleteViewId) {
        this.deleteViewId = deleteViewId;
    }

    /** (x, y) is the tap in the item view's coordinates; returns whether the item was deleted. */
    public boolean onItemClick(DragFlowLayout layout, View itemView, Object data, int x, int y, int dragState) {
        if (dragState == DragFlowLayout.DRAG_STATE_IDLE) {
            return false;
        }
        View deleteView = itemView.findViewById(deleteViewId);
        if (deleteView == null) {
            return false;
        }
        if (deleteView != itemView) {
            Rect rect = new Rect();
            deleteView.getDrawingRect(rect);
            ((ViewGroup) itemView).offsetDescendantRectToMyCoords(deleteView, rect);
            if (!rect.contains(x, y)) {
                return false;
            }
        }
        layout.removeView(itemView);
        onDeleteSuccess(layout, itemView, data);
        return true;
    }

    /** Called after the item has been deleted. */
    protected void onDeleteSuccess(DragFlowLayout layout, View itemView, Object data) {
    }
}
