/*
 * Animates one insertion-sort step on a row of number cells laid out by hand. startInsert takes a
 * source and a target position. If they differ, one ValueAnimator runs from -30 to 130, and its
 * value is split into three phases stored in animState: the source cell lifts into the blank band
 * above the row, slides across to the target slot while the cells between shift one slot right,
 * then drops back into the row. When the positions are equal, a second animator blinks the source
 * cell instead. Both end handlers clear the state, repaint every cell blue and notify the
 * AnimEndListener; only the move also reorders the child views.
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

public class ZInsertionSortView extends ViewGroup {

    /**
     * Layout phases: IDLE draws the plain row; FROM_HIDE, ROWS_MOVE and NEXT_CHILD are the three
     * parts of a move; INDEX_EQUAL marks the blink used when the source already sits at its
     * target.
     */
    private static final int ANIM_STATE_IDLE = 0;
    private static final int ANIM_STATE_FROM_HIDE = 1;
    private static final int ANIM_STATE_ROWS_MOVE = 2;
    private static final int ANIM_STATE_NEXT_CHILD = 3;
    private static final int ANIM_STATE_INDEX_EQUAL = 4;

    private ValueAnimator moveAnimator;
    private ValueAnimator highlightAnimator;

    private float animFraction;

    private int highlightProgress;

    private int animState = ANIM_STATE_IDLE;

    /**
     * Height of the empty band above the row; the moving cell rises by exactly this amount.
     */
    private int topBlank;
    /*移动动画起始索引*/
    private int fromIndex = -1;
    /*移动动画终止索引*/
    private int toIndex = -1;

    private int childWidth;
    private int childHeight;
    private int childMargin;

    private AnimEndListener animEndListener;

    public ZInsertionSortView(Context context) {
        this(context, null);
    }

    public ZInsertionSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZInsertionSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setWillNotDraw(false);
        Resources resources = getResources();
        childWidth  = resources.getDimensionPixelSize(R.dimen.insertion_sort_view_child_width);
        childHeight = resources.getDimensionPixelSize(R.dimen.insertion_sort_view_child_height);
        childMargin = resources.getDimensionPixelSize(R.dimen.insertion_sort_view_child_margin);
        topBlank = resources.getDimensionPixelSize(R.dimen.insertion_sort_view_top_blank);
        initAnimators();
    }

    private void initAnimators() {
        // The range splits into a lift over -30 to 0, a slide over 0 to 100 and a drop over 100 to
        // 130.
        moveAnimator = ValueAnimator.ofInt(-30, 130);
        moveAnimator.setDuration(3000);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progressInt = (int) animation.getAnimatedValue();
                // Lift and drop fractions divide by 20 and clamp at 1, so each finishes early and
                // holds. For example, -20 gives 0.5 and -10 already gives 1; likewise 110 gives
                // 0.5 and 120 gives 1. The very first value, -30, matches no branch, so whatever
                // state was set before the start is kept for that frame.
                if (progressInt > -30 && progressInt < 0) {
                    animState = ANIM_STATE_FROM_HIDE;
                    animFraction = (progressInt + 30) / 20f;
                    if (animFraction > 1) animFraction = 1;
                } else if (progressInt >= 0 && progressInt <= 100){
                    animState = ANIM_STATE_ROWS_MOVE;
                    animFraction = progressInt / 100f;
                } else if (progressInt > 100 && progressInt <= 130) {
                    animState = ANIM_STATE_NEXT_CHILD;
                    animFraction = (progressInt - 100) / 20f;
                    if (animFraction > 1) animFraction = 1;
                }
                requestLayout();
            }
        });
        moveAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reorders the views before clearing the indices, so the idle layout puts the
                // moved cell in the target slot where the drop ended.
                moveChild(fromIndex, toIndex);
                animState = ANIM_STATE_IDLE;
                fromIndex = -1;
                toIndex = -1;
                resetBackgrounds();
                if (animEndListener != null) {
                    animEndListener.animEnd(ZInsertionSortView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // 相同情况下执行此动画
        highlightAnimator = ValueAnimator.ofInt(0, 100);
        highlightAnimator.setDuration(1000);
        highlightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                highlightProgress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        highlightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animState = ANIM_STATE_IDLE;
                fromIndex = -1;
                toIndex = -1;
                highlightProgress = 0;
                resetBackgrounds();
                if (animEndListener != null) {
                    animEndListener.animEnd(ZInsertionSortView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void updateHighlight() {
        View child = getChildAt(fromIndex);
        // Quarters alternate: values inside 0 to 25 or 50 to 75 paint blue, and values inside 25
        // to 50 or 75 to 100 paint orange; for example, 30 is orange and 60 is blue. The exact
        // values 0, 25, 50, 75 and 100 match neither test, so the cell keeps the orange that
        // onDraw has just set.
        if ((highlightProgress > 0 && highlightProgress < 25) || (highlightProgress > 50 && highlightProgress < 75)) {
            child.setBackgroundResource(R.drawable.dark_blue_stroke_blue_solid_radius_1);
        } else if ((highlightProgress > 25 && highlightProgress < 50) || (highlightProgress > 75 && highlightProgress < 100)) {
            child.setBackgroundResource(R.drawable.dark_blue_stroke_orange_solid_radius_1);
        }
    }

    private void resetBackgrounds() {
        int len = getChildCount();
        for(int i = 0; i < len; ++i) {
            View child = getChildAt(i);
            child.setBackgroundResource(R.drawable.dark_blue_stroke_blue_solid_radius_1);
        }
    }

    public void addItem(int value) {
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.include_bubble_sort_child, null);
        tv.setText(String.valueOf(value));
        tv.setLayoutParams(new LayoutParams(childWidth, childHeight));
        addView(tv);
    }

    /**
     * Removes first and then inserts, so toIndex counts positions in the list without the moved
     * child. For example, A B C D with 3 and 1 becomes A B C after the removal, then A D B C.
     */
    public void moveChild(int fromIndex, int toIndex) {
        View child = getChildAt(fromIndex);
        removeViewAt(fromIndex);
        addView(child, toIndex);
        requestLayout();
    }

    public void addItems(int[] values) {
        for(int i = 0; i < values.length; ++i) {
            addItem(values[i]);
        }
    }

    public void startInsert(int from, int to) {
        fromIndex = from;
        toIndex = to;
        // Equal positions need no move, so only the blink runs and the children keep their order.
        if (from == to) {
            animState = ANIM_STATE_INDEX_EQUAL;
            highlightAnimator.start();
        } else
            moveAnimator.start();
    }

    public void setItems(int[] values) {
        removeAllViews();
        addItems(values);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int len = getChildCount();
        // The cell at fromIndex is painted orange for the whole step; with fromIndex at -1, every
        // cell is blue.
        for(int i = 0; i < len; ++i) {
            View child = getChildAt(i);
            if (i == fromIndex) {
                child.setBackgroundResource(R.drawable.dark_blue_stroke_orange_solid_radius_1);
            } else {
                child.setBackgroundResource(R.drawable.dark_blue_stroke_blue_solid_radius_1);
            }
        }
        if (animState == ANIM_STATE_INDEX_EQUAL) {
            updateHighlight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int len = getChildCount();
        int left = 0;
        int top = topBlank;

        if (animState == ANIM_STATE_IDLE) {
            for(int i = 0; i < len; ++i) {
                // 扫描待排序数字
                View child = getChildAt(i);
                child.layout(left, top, left + childWidth, top + childHeight);
                left += (childWidth + childMargin);
            }
        } else if (animState == ANIM_STATE_FROM_HIDE) {
            // 首先将fromIndex对应的child上移
            for(int i = 0; i < len; ++i) {
                View child = getChildAt(i);
                if (fromIndex == i) {
                    // Rises from top toward 0 as the fraction reaches 1, ending in the blank band.
                    int moveDis = (int) (topBlank * -1 * animFraction);
                    child.layout(left, top + moveDis, left + childWidth, top + moveDis + childHeight);
                } else {
                    child.layout(left, top, left + childWidth, top + childHeight);
                }
                left += (childWidth + childMargin);
            }
        } else if (animState == ANIM_STATE_ROWS_MOVE) {
            // 移动group对应的child
            for(int i = 0; i < len; ++i) {
                View child = getChildAt(i);
                if (fromIndex == i) {
                    // The lifted cell slides horizontally at y 0, by the index gap times one slot.
                    // For example, with 50-pixel slots, from 3 to 1 and a fraction of 0.5, moveDis
                    // is -2 * 50 * 0.5 = -50.
                    int moveDis = (int) ((toIndex - fromIndex) * (childWidth + childMargin) * animFraction);
                    child.layout(left + moveDis, 0, left + moveDis + childWidth, childHeight);
                } else {
                    // Cells from toIndex up to, but not including, fromIndex move right by one
                    // slot to open the gap; this range is empty unless toIndex is below fromIndex.
                    if (i >= toIndex && i < fromIndex) {
                        int move = (int) ((childWidth + childMargin) * animFraction);
                        child.layout(left + move, top, left + move + childWidth, top + childHeight);
                    } else
                        child.layout(left, top, left + childWidth, top + childHeight);
                }
                left += (childWidth + childMargin);
            }
        } else if (animState == ANIM_STATE_NEXT_CHILD) {
            for (int i = 0; i < len; ++i) {
                View child = getChildAt(i);
                if (fromIndex == i) {
                    // The cell keeps its full horizontal travel and falls from y 0 back to
                    // topBlank, while the shifted cells hold their final one-slot offset.
                    int moveDis = (toIndex - fromIndex) * (childWidth + childMargin);
                    int hideDis = (int) (topBlank * animFraction);
                    child.layout(left + moveDis, hideDis, left + moveDis + childWidth, hideDis + childHeight);
                } else {
                    if (i >= toIndex && i < fromIndex) {
                        int move = childWidth + childMargin;
                        child.layout(left + move, top, left + move + childWidth, top + childHeight);
                    } else
                        child.layout(left, top, left + childWidth, top + childHeight);
                }
                left += (childWidth + childMargin);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int len = getChildCount();
        if (len == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // Width covers len cells and len - 1 gaps; height adds the blank band to one row.
            int measuredWidth = (childWidth * len + childMargin * (len - 1));
            setMeasuredDimension(measuredWidth, topBlank + childHeight);
        }
    }

    /**
     * Only the move animation's duration changes; the blink keeps its own.
     */
    public void setAnimDuring(int during) {
        moveAnimator.setDuration(during);
    }

    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }
}
