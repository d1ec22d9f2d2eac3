// Stand-in for the DragFlowLayout library (not served): a small flow layout of labels that a long
// press lets the user reorder by dragging and delete by tapping.
package com.heaven7.android.dragflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its item views out left to right in rows. A long press on an item starts dragging it
 * (moving it over another item swaps the two); on release the layout stays draggable, where a tap
 * on an item goes to the item click listener and a tap beside the items returns to idle.
 */
public class DragFlowLayout extends ViewGroup {
    public static final int DRAG_STATE_IDLE = 1;
    public static final int DRAG_STATE_DRAGGING = 2;
    public static final int DRAG_STATE_DRAGGABLE = 3;

    private final GestureDetector gestureDetector;
    private final List<View> viewPool = new ArrayList<>();
    private final DragItemManager itemManager = new DragItemManager();
    private DragAdapter<Object> adapter;
    private OnDragStateChangeListener dragStateListener;
    private ClickToDeleteItemListenerImpl itemClickListener;
    private int dragState = DRAG_STATE_IDLE;
    private boolean dragEnabled = true;
    private View draggedView;

    public DragFlowLayout(Context context) {
        this(context, null);
    }

    public DragFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                View child = findChildAt(event.getX(), event.getY());
                if (dragEnabled && child != null) {
                    draggedView = child;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setDragState(DRAG_STATE_DRAGGING);
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                View child = findChildAt(event.getX(), event.getY());
                if (child == null) {
                    setDragState(DRAG_STATE_IDLE);
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(DragFlowLayout.this, child, adapter.getData(child),
                            (int) event.getX() - child.getLeft(), (int) event.getY() - child.getTop(), dragState);
                }
                return true;
            }
        });
    }

    public interface OnDragStateChangeListener {
        /** state: DRAG_STATE_IDLE, DRAG_STATE_DRAGGING or DRAG_STATE_DRAGGABLE. */
        void onDragStateChange(DragFlowLayout layout, int state);
    }

    /** Adds, replaces and lists the items, in the order shown. */
    public class DragItemManager {
        @SuppressWarnings("unchecked")
        public <T> List<T> getItems() {
            List<T> items = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                items.add((T) adapter.getData(getChildAt(i)));
            }
            return items;
        }

        /** Adds an item at the end. */
        public void addItem(Object item) {
            View view = viewPool.isEmpty() ? inflateItemView() : viewPool.remove(viewPool.size() - 1);
            adapter.onBindData(view, dragState, item);
            addView(view);
        }

        /** Replaces all items with these. */
        public void replaceAll(List<?> items) {
            removeAllViews();
            for (Object item : items) {
                addItem(item);
            }
        }
    }

    public void setOnDragStateChangeListener(OnDragStateChangeListener listener) {
        this.dragStateListener = listener;
    }

    @SuppressWarnings("unchecked")
    public <T> void setDragAdapter(DragAdapter<T> adapter) {
        this.adapter = (DragAdapter<Object>) (DragAdapter<?>) adapter;
    }

    public void setOnItemClickListener(ClickToDeleteItemListenerImpl listener) {
        this.itemClickListener = listener;
    }

    /** Inflates item views ahead, up to count of them waiting to be used. */
    public void prepareItemsByCount(int count) {
        while (viewPool.size() < count) {
            viewPool.add(inflateItemView());
        }
    }

    public DragItemManager getDragItemManager() {
        return itemManager;
    }

    /** Turns long-press dragging off and returns to idle. */
    public void disableDrag() {
        dragEnabled = false;
        setDragState(DRAG_STATE_IDLE);
    }

    public void enableDrag() {
        dragEnabled = true;
    }

    private View inflateItemView() {
        return LayoutInflater.from(getContext()).inflate(adapter.getItemLayoutId(), this, false);
    }

    private void setDragState(int state) {
        if (state == dragState) {
            return;
        }
        dragState = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            adapter.onBindData(child, state, adapter.getData(child));
        }
        if (dragStateListener != null) {
            dragStateListener.onDragStateChange(this, state);
        }
    }

    private View findChildAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /** Swaps the data of the dragged view and the view under the finger; the finger keeps its data. */
    private void dragTo(float x, float y) {
        View target = findChildAt(x, y);
        if (target == null || target == draggedView) {
            return;
        }
        Object draggedData = adapter.getData(draggedView);
        adapter.onBindData(draggedView, dragState, adapter.getData(target));
        adapter.onBindData(target, dragState, draggedData);
        draggedView = target;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        viewPool.add(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (dragState == DRAG_STATE_DRAGGING) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                dragTo(event.getX(), event.getY());
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                draggedView = null;
                setDragState(DRAG_STATE_DRAGGABLE);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a width limit all items go in one row.
        int rowWidth = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            rowWidth += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
        }
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? rowWidth : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(placeChildren(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren(r - l, true);
    }

    /** Goes through the rows the children fill within width, laying them out if place; returns the height. */
    private int placeChildren(int width, boolean place) {
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            int childHeight = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
            if (x > getPaddingLeft() && x + childWidth > right) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (place) {
                int left = x + lp.leftMargin;
                int top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
