/*
 * Animates a bubble-sort swap on a single row of equal-size number cells laid out by hand.
 * startSwap records the two positions and runs a ValueAnimator whose fraction drives onLayout,
 * sliding the lower-index cell right and the higher-index cell left until they trade places. When
 * the animation ends, the child views are actually reordered, the indices reset to -1 and the
 * AnimEndListener is told. setHighlight marks two positions that onDraw paints orange while the
 * rest are painted blue, and resetBackgrounds turns every cell blue and drops the marks.
 */
package com.zero.dsa.sort.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.list.widget.AnimEndListener;

import java.util.Arrays;
import java.util.List;

/**
 * 冒泡排序
 */
public class ZBubbleSortView extends ViewGroup {

    /**
     * Positions painted orange by onDraw; while null, onDraw leaves the backgrounds as they are.
     */
    private Integer[] highlightIndices;

    private ValueAnimator animator;

    /**
     * Current animator value from 0 to 1; it stays at 1 after a swap, but the index difference is
     * then zero, so onLayout adds no offset.
     */
    private float animFraction;

    /**
     * Positions being swapped; startSwap makes fromIndex the smaller of the two. Both are -1 when
     * no swap is running, so no child matches them in onLayout.
     */
    private int fromIndex = -1;
    private int toIndex = -1;

    private int childWidth;
    private int childHeight;
    private int childMargin;
    private int arrowHeight;

    private AnimEndListener animEndListener;

    public ZBubbleSortView(Context context) {
        this(context, null);
    }

    public ZBubbleSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZBubbleSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setWillNotDraw(false);
        childWidth  = getResources().getDimensionPixelSize(R.dimen.bubble_sort_view_child_width);
        childHeight = getResources().getDimensionPixelOffset(R.dimen.bubble_sort_view_child_height);
        childMargin = getResources().getDimensionPixelOffset(R.dimen.bubble_sort_view_child_margin);
        arrowHeight = getResources().getDimensionPixelOffset(R.dimen.bubble_sort_view_arrow_height);
        initAnimator();
    }

    private void initAnimator() {
        // 初始化动画
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animFraction = (Float) animation.getAnimatedValue();
                // Each frame reruns onLayout with the new fraction; the children keep their order
                // until the animation ends.
                requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reorders the views so that, with both indices back to -1, a plain layout shows
                // each cell in the slot where its slide ended.
                swapChildren(fromIndex, toIndex);
                fromIndex = -1;
                toIndex = -1;
                if (animEndListener != null) animEndListener.animEnd(ZBubbleSortView.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void resetBackgrounds() {
        int len = getChildCount();
        for(int i = 0; i < len; ++i) {
            View child = getChildAt(i);
            child.setBackgroundResource(R.drawable.dark_blue_stroke_blue_solid_radius_1);
        }
        // Forgets the highlight too, or the next onDraw would paint it again.
        highlightIndices = null;
    }

    public void addItem(int value) {
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.include_bubble_sort_child, null);
        tv.setText(String.valueOf(value));
        /*添加宽高*/
        tv.setLayoutParams(new LayoutParams(childWidth, childHeight));
        addView(tv);
    }

    public void startSwap(int fromIndex, int toIndex) {
        // Ordering the pair lets onLayout assume the fromIndex cell moves right and the toIndex
        // cell moves left.
        this.fromIndex = Math.min(fromIndex, toIndex);
        this.toIndex = Math.max(fromIndex, toIndex);
        animator.start();
    }

    public void addItems(int[] values) {
        for(int i = 0; i < values.length; ++i) {
            addItem(values[i]);
        }
    }

    /**
     * Removes the higher index first so the lower index still points at the same child, then
     * reinserts each view at the other's slot. For example, with A B C D E and positions 1 and 3:
     * removing 3 gives A B C E, removing 1 gives A C E, inserting D at 1 gives A D C E, and
     * inserting B at 3 gives A D C B E.
     */
    public void swapChildren(int first, int second) {
        View firstView = getChildAt(first);
        View secondView = getChildAt(second);
        if (first < second) {
            removeViewAt(second);
            removeViewAt(first);
            addView(secondView, first);
            addView(firstView, second);
        } else {
            removeViewAt(first);
            removeViewAt(second);
            addView(firstView, second);
            addView(secondView, first);
        }
    }

    public void setItems(int[] values) {
        removeAllViews();
        addItems(values);
    }

    public void setHighlight(int first, int second) {
        highlightIndices = new Integer[2];
        highlightIndices[0] = first;
        highlightIndices[1] = second;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int len = getChildCount();
        if (highlightIndices != null) {
            // Integer boxing lets contains match the loop index by value; if both marks are the
            // same index, only one cell is painted orange.
            List<Integer> indices = Arrays.asList(highlightIndices);
            for(int i = 0; i < len; ++i) {
                View child = getChildAt(i);
                if (indices.contains(i)) {
                    child.setBackgroundResource(R.drawable.dark_blue_stroke_orange_solid_radius_1);
                } else {
                    child.setBackgroundResource(R.drawable.dark_blue_stroke_blue_solid_radius_1);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int len = getChildCount();
        int left = 0;
        // Cells sit below an empty band of arrowHeight pixels, matching the height reported by
        // onMeasure.
        int top = arrowHeight;
        for(int i = 0; i < len; ++i) {
            View child = getChildAt(i);
            // Full travel is the index gap times one slot width. For example, with 50-pixel slots,
            // positions 1 and 3 and a fraction of 0.5, the offset is 2 * 50 * 0.5 = 50, so each
            // cell has covered half of the 100 pixels to the other's slot.
            int offset = (int) ((toIndex - fromIndex) * (childWidth + childMargin) * animFraction);
            if (i == fromIndex) {
                child.layout(left + offset, top, left + offset + childWidth, top + childHeight);
            } else if (i == toIndex) {
                child.layout(left - offset, top, left - offset + childWidth, top + childHeight);
            } else {
                child.layout(left, top, left + childWidth, top + childHeight);
            }
            left += childWidth + childMargin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int len = getChildCount();
        if (len == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // Width is len cells plus the len - 1 gaps between them, with no trailing margin.
            int measuredWidth = (childWidth * len + childMargin * (len - 1));
            setMeasuredDimension(measuredWidth, arrowHeight + childHeight);
        }
    }

    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    public void setDuring(int during) {
        animator.setDuration(during);
    }
}
