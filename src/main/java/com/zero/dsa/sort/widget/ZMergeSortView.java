/*
 * Animates merge-sort steps on two rows of number cells: the upper row holds the current array,
 * and the lower row collects cells placed in merged order. highlightRange marks a range orange and
 * runs a timed animator that has no frame updates. Each startInsert maps a lower-row slot to the
 * upper-row child holding the given value and slides that child down into it. startMerge lifts the
 * whole lower row back up and, when it ends, rebuilds the children from the new array and clears
 * the mapping. One shared listener receives the end of all three animators and uses animState to
 * tell which one finished.
 */
package com.zero.dsa.sort.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.list.widget.AnimEndListener;

import java.util.Set;
import java.util.TreeMap;

public class ZMergeSortView extends ViewGroup implements Animator.AnimatorListener {

    private ValueAnimator highlightAnimator;
    private ValueAnimator insertAnimator;
    private ValueAnimator mergeAnimator;

    private float insertFraction;
    private float mergeFraction;

    private static final int ANIM_STATE_IDLE = 0;
    private static final int ANIM_STATE_HIGHLIGHT_ANIM = 1;
    private static final int ANIM_STATE_INSERT_ANIM = 2;
    private static final int ANIM_STATE_MERGE_ANIM = 3;

    private int animState = ANIM_STATE_IDLE;

    private int verticalMargin;
    private int horizontalMargin;
    private int childWidth;
    private int childHeight;

    /**
     * Highlighted index range, inclusive at both ends; -1 for both paints no cell orange, and both
     * are restored to -1 after each merge.
     */
    private int rangeStart = -1;
    private int rangeEnd = -1;

    private int insertIndex = -1;
    /**
     * Maps a lower-row slot to the index of the upper-row child placed there; sorted keys give
     * onLayout a stable iteration order.
     */
    private TreeMap<Integer, Integer> mergedPositions;

    /**
     * Upper-row values used by indexOf; replaced by the array passed to startMerge, which then
     * rebuilds the children.
     */
    private int[] values;

    private AnimEndListener animEndListener;

    public ZMergeSortView(Context context) {
        this(context, null);
    }

    public ZMergeSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZMergeSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setWillNotDraw(false);
        Resources resources = getResources();
        childWidth  = resources.getDimensionPixelSize(R.dimen.merge_sort_view_child_width);
        childHeight = resources.getDimensionPixelOffset(R.dimen.merge_sort_view_child_height);
        horizontalMargin = resources.getDimensionPixelOffset(R.dimen.merge_sort_view_horizontal_margin);
        verticalMargin = resources.getDimensionPixelOffset(R.dimen.merge_sort_view_vertical_margin);
        initAnimators();
        mergedPositions = new TreeMap<>();
    }

    private void addItem(int value) {
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.include_bubble_sort_child, null);
        tv.setText(String.valueOf(value));
        tv.setLayoutParams(new LayoutParams(childWidth, childHeight));
        addView(tv);
    }

    /**
     * Returns the first matching position from the highlighted range on that no earlier insert has
     * taken, so equal values map to their own children. A value not present gives 0.
     */
    private int indexOf(int value) {
        int index = 0;
        // Starts at rangeStart and skips indices already used as a mapping value, so with 5 5 in
        // the range, the second insert of 5 takes the second cell.
        for(int i = rangeStart; i < values.length; ++i) {
            if (value == values[i] && !mergedPositions.containsValue(i)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void initAnimators() {
        // 高亮动画
        highlightAnimator = ValueAnimator.ofFloat(0, 1);
        highlightAnimator.setDuration(1000);
        // Highlight has no update listener; it only delays the end callback while onDraw keeps the
        // range orange.
        highlightAnimator.addListener(this);

        // 插入动画
        insertAnimator = ValueAnimator.ofFloat(0, 1);
        insertAnimator.setDuration(600);
        insertAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                insertFraction = (float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        insertAnimator.addListener(this);

        // 合并动画
        mergeAnimator = ValueAnimator.ofFloat(0, 1);
        mergeAnimator.setDuration(800);
        mergeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mergeFraction = (float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mergeAnimator.addListener(this);
    }

    public void highlightRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
        highlightAnimator.start();
        animState = ANIM_STATE_HIGHLIGHT_ANIM;
        invalidate();
    }

    public void addItems(int[] values) {
        this.values = values;
        for(int i = 0; i < values.length; ++i) {
            addItem(values[i]);
        }
    }

    public void startInsert(int insertIndex, int value) {
        this.insertIndex = insertIndex;
        // The mapping must be in place before the next layout, since onLayout iterates it to place
        // the child.
        mergedPositions.put(insertIndex, indexOf(value));
        insertAnimator.start();
        animState = ANIM_STATE_INSERT_ANIM;
    }

    public void setItems(int[] values) {
        removeAllViews();
        addItems(values);
    }

    public void startMerge(int[] values) {
        this.values = values;
        mergeAnimator.start();
        animState = ANIM_STATE_MERGE_ANIM;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener runs before the merge clean-up and before animState returns to idle, so
        // after a merge it still sees the upper row as it was.
        if (animEndListener != null) {
            animEndListener.animEnd(this);
        }
        if (animState == ANIM_STATE_MERGE_ANIM) {
            mergeFraction = 0;
            rangeStart = -1;
            rangeEnd = -1;
            // Rebuilding from the merged array puts each value back in the upper row in order, and
            // clearing the map returns every child to the first loop of onLayout.
            setItems(values);
            mergedPositions.clear();
        }
        animState = ANIM_STATE_IDLE;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int len = getChildCount();
        for(int i = 0; i < len; ++i) {
            View child = getChildAt(i);
            if (i >= rangeStart && i <= rangeEnd) {
                child.setBackgroundResource(R.drawable.dark_blue_stroke_orange_solid_radius_1);
            } else {
                child.setBackgroundResource(R.drawable.dark_blue_stroke_blue_solid_radius_1);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int len = getChildCount();
        int left = 0;
        /*初始第一行*/
        for(int i = 0; i < len; ++i) {
            View child = getChildAt(i);
            // Children whose index is a key of mergedPositions are skipped here; the loop below
            // places each mapped child.
            if (!mergedPositions.keySet().contains(i)) {
                child.layout(left, 0, left + childWidth, 0 + childHeight);
            }
            left += (childWidth + horizontalMargin);
        }
        /*插入的第二行*/
        Set<Integer> goalPositions = mergedPositions.keySet();
        for(Integer goalPos : goalPositions) {
            int index = mergedPositions.get(goalPos);
            // getChildAt uses the upper-row index from the map, so the same view moves down rather
            // than a new one.
            View child = getChildAt(index);
            if (animState == ANIM_STATE_INSERT_ANIM) {
                if (goalPos == insertIndex) {
                    // 当前动画
                    int insertingL = (childWidth + horizontalMargin) * index;
                    int insertingMoveDisX = (int) ((goalPos - index) * (childWidth + horizontalMargin) * insertFraction);
                    int insertingMoveDisY = (int) ((childHeight + verticalMargin) * insertFraction);

                    child.layout(insertingL + insertingMoveDisX, 0 + insertingMoveDisY, insertingL + insertingMoveDisX + childWidth, 0 + insertingMoveDisY + childHeight);
                } else {
                    left = (childWidth + horizontalMargin) * goalPos;
                    child.layout(left, childHeight + verticalMargin, left + childWidth, childHeight + verticalMargin + childHeight);
                }
            } else if (animState == ANIM_STATE_MERGE_ANIM){
                // The negative offset lifts every lower-row child toward row 0; at fraction 1, the
                // top edge is exactly 0.
                int mergeMoveDis = (int) -((childHeight + verticalMargin) * mergeFraction);
                left = goalPos * (childWidth + horizontalMargin);
                child.layout(left, mergeMoveDis + childHeight + verticalMargin, left + childWidth, mergeMoveDis + childHeight + verticalMargin + childHeight);
            } else {
                left = goalPos * (childWidth + horizontalMargin);
                child.layout(left, childHeight + verticalMargin, left + childWidth, childHeight + verticalMargin + childHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int len = getChildCount();
        if (len == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            int measuredWidth = (childWidth * len + horizontalMargin * (len - 1));
            // Two rows, each one cell plus the vertical margin, and width for len cells with len -
            // 1 gaps.
            setMeasuredDimension(measuredWidth, (childHeight + verticalMargin) * 2);
        }
    }

    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    public void setInsertAnimDuring(int during) {
        // Durations take effect from the next start of the matching animator.
        insertAnimator.setDuration(during);
    }

    public void setMergeAnimDuring(int during) {
        mergeAnimator.setDuration(during);
    }
}
