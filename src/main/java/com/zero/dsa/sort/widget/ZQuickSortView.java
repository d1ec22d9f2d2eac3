/*
 * Shows an int array as a row of inflated TextView children and animates quick sort partition
 * steps on it. Children sit in fixed slots set by onLayout. onDraw picks each background from the
 * pivot, low, high and range indices, then draws labelled arrows: low and high below the row,
 * pivot above it. A driver calls showPartition or startSwap, and each step ends by calling animEnd
 * on the listener so the driver can issue the next step. A swap slides two children through
 * swapProgress and requestLayout, then reorders the child list and pulses the pivot before
 * signalling.
 */
package com.zero.dsa.sort.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ui.ViewHelper;
import com.zero.dsa.list.widget.AnimEndListener;

import java.util.ArrayList;
import java.util.List;

public class ZQuickSortView extends ViewGroup {
    private Paint textPaint;
    private Paint arrowPaint;
    private Paint pivotTextPaint;
    private Paint pivotArrowPaint;
    private int   childWidth;
    private int   childHeight;
    private int   textSize;    // ut:px
    private int   childMargin; // ut:px
    private int   topBlank;    // ut:px
    private int   bottomBlank; // ut:px
    private int   arrowHeight; // ut:px
    /**
     * Indices of the children marked high and low; -1 means that marker and its arrow are not
     * drawn.
     */
    private int   highIndex = -1;
    private int   lowIndex  = -1;
    private AnimEndListener     animEndListener;
    /**
     * Child index marked as pivot and drawn above the row; -1 hides it. animatePivot scales the
     * child at this index, so it must name an existing child when a swap ends.
     */
    private int                 pivotIndex    = -1;
    /**
     * Slots of the two children being swapped, with swapStart always the smaller. Both are -1 when
     * no swap runs, so onLayout offsets no child.
     */
    private int                 swapStart     = -1;
    private int                 swapEnd       = -1;
    /**
     * Fraction from 0 to 1 of the current swap, written by swapAnimator and read by onLayout.
     */
    private float               swapProgress;
    private ValueAnimator       swapAnimator;
    /**
     * Inclusive range of the current partition, shaded in onDraw; -1 for both bounds matches no
     * child.
     */
    private int                 rangeLow      = -1;
    private int                 rangeHigh     = -1;
    /**
     * Durations in ms for the pivot pulse and the range blink. They are read each time those
     * animators are built, so a change applies from the next step.
     */
    private int                 pivotDuration;
    private int                 rangeDuration;

    public ZQuickSortView(Context context) {
        this(context, null);
    }

    public ZQuickSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZQuickSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Draws an arrow in the band below the row at the low child's centre, from the point
     * arrowHeight under the child's bottom edge to that edge, with the label centred beneath. The
     * x of slot i is i * (childWidth + childMargin) + childWidth / 2, so with width 40 and margin
     * 10, slot 2 is at 120. The label baseline is the arrow's lower end plus the text height, so
     * the text hangs under the arrow.
     */
    private void drawLow(Canvas canvas) {
        if (lowIndex == -1) {
            return;
        }

        int x = lowIndex * (childWidth + childMargin) + childWidth / 2;
        int y = topBlank + childHeight + arrowHeight;

        ViewHelper.drawArrow(canvas, x, y, x, topBlank + childHeight, arrowPaint);
        Rect labelBounds = new Rect();
        String label = "low";
        textPaint.getTextBounds(label, 0, label.length(), labelBounds);
        canvas.drawText(label, x - labelBounds.width() / 2, y + labelBounds.height(), textPaint);

    }

    /**
     * Reads every size from dimension resources before the paints and animators are made, because
     * initPaints uses textSize. Pivot and range durations default to 2000 and 1500 ms; the swap
     * duration is set on its animator instead.
     */
    private void init() {
        setWillNotDraw(false);
        Resources res = getResources();

        childWidth = res.getDimensionPixelSize(R.dimen.quick_sort_view_child_width);
        childHeight = res.getDimensionPixelSize(R.dimen.quick_sort_view_child_height);
        childMargin = res.getDimensionPixelSize(R.dimen.quick_sort_view_child_margin);
        topBlank = res.getDimensionPixelSize(R.dimen.quick_sort_view_top_blank);
        bottomBlank = res.getDimensionPixelOffset(R.dimen.quick_sort_view_bottom_blank);
        arrowHeight = res.getDimensionPixelSize(R.dimen.quick_sort_view_arrow_height);
        textSize = getResources().getDimensionPixelSize(R.dimen.quick_sort_view_text_size);
        pivotDuration = 2000;
        rangeDuration = 1500;
        initPaints();
        initAnimators();
    }

    /**
     * Blinks each child from low to high inclusive, fading alpha 0, 1, 0, 1 on all of them
     * together over rangeDuration. Both bounds must be existing child indices. When the set ends,
     * the range indices are cleared and then the listener is told the step is over.
     */
    private void animateRange(final int low, final int high) {
        List<Animator> animList = new ArrayList<>();
        AnimatorSet animSet = new AnimatorSet();
        for (int i = low; i <= high; i++) {
            View child = getChildAt(i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(child, "alpha", 0.0f, 1.0f, 0.0f, 1.0f);
            animList.add(animator);
        }

        animSet.setDuration(rangeDuration);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rangeLow = -1;
                rangeHigh = -1;
                if (animEndListener != null) {
                    animEndListener.animEnd(ZQuickSortView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animSet.playTogether(animList);
        animSet.start();

    }

    /**
     * Same geometry as drawLow but uses highIndex and the label high. When low and high name one
     * child, both labels are drawn on the same spot.
     */
    private void drawHigh(Canvas canvas) {
        if (highIndex == -1) {
            return;
        }

        int x = highIndex * (childWidth + childMargin) + childWidth / 2;
        int y = topBlank + childHeight + arrowHeight;

        ViewHelper.drawArrow(canvas, x, y, x, topBlank + childHeight, arrowPaint);
        Rect labelBounds = new Rect();
        String label = "high";
        textPaint.getTextBounds(label, 0, label.length(), labelBounds);
        canvas.drawText(label, x - labelBounds.width() / 2, y + labelBounds.height(), textPaint);
    }

    /**
     * Low, high and their arrows share the highlight colour, while the pivot label and arrow use
     * the app colour, so the two kinds of marker look different. A stroke width of 2 px draws the
     * arrow lines.
     */
    private void initPaints() {

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.text_color_code_highlight));
        textPaint.setTextSize(textSize);

        arrowPaint = new Paint();
        arrowPaint.setColor(getResources().getColor(R.color.text_color_code_highlight));
        arrowPaint.setStrokeWidth(2f);

        pivotTextPaint = new Paint();
        pivotTextPaint.setColor(getResources().getColor(R.color.app_common_color));
        pivotTextPaint.setTextSize(textSize);


        pivotArrowPaint = new Paint();
        pivotArrowPaint.setColor(getResources().getColor(R.color.app_common_color));
        pivotArrowPaint.setStrokeWidth(2f);
    }

    /**
     * Draws the pivot arrow in the band above the row, from the point arrowHeight above the
     * child's top edge to that edge. The label's baseline is the arrow's upper end, so the text
     * sits just above it inside the top band.
     */
    private void drawPivot(Canvas canvas) {
        if (pivotIndex == -1) {
            return;
        }

        int x = pivotIndex * (childWidth + childMargin) + childWidth / 2;
        int y = topBlank - arrowHeight;

        ViewHelper.drawArrow(canvas, x, y, x, topBlank, pivotArrowPaint);
        Rect labelBounds = new Rect();
        String label = "pivot";
        pivotTextPaint.getTextBounds(label, 0, label.length(), labelBounds);
        canvas.drawText(label, x - labelBounds.width() / 2, y, pivotTextPaint);
    }

    /**
     * Builds the single swap animator that every startSwap reuses. Each frame stores the fraction
     * and calls requestLayout, because the motion comes from onLayout moving children rather than
     * from view properties. When it ends, the children are reordered in the child list and the
     * markers reset. Without the reset, swapProgress would still be 1 and the next layout would
     * shift the reordered children back across each other. The pivot pulse follows.
     */
    private void initAnimators(){
        swapAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        swapAnimator.setDuration(1100);
        swapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator){
                swapProgress = (float) valueAnimator.getAnimatedValue();
                requestLayout();
            }
        });
        swapAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                swapChildren(swapStart, swapEnd);
                swapStart = -1;
                swapEnd = -1;
                animatePivot();

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * Pulses the child at pivotIndex, scaling both axes through 1, 0.9, 1.3, 0.9, 1.3 and back to
     * 1 over pivotDuration, then tells the listener the swap step is done. It runs after
     * swapChildren, so it acts on whichever view now holds the pivot slot.
     */
    private void animatePivot(){
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f, 1.3f, 0.9f, 1.3f, 1.0f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1.3f, 0.9f, 1.3f, 1.0f);
        ObjectAnimator pivotAnimator = ObjectAnimator.ofPropertyValuesHolder(getChildAt(pivotIndex), pvhScaleX, pvhScaleY);
        pivotAnimator.setDuration(pivotDuration);
        pivotAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(animEndListener != null) {
                    animEndListener.animEnd(ZQuickSortView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        pivotAnimator.start();
    }

    public void clearHighlight(){
        lowIndex = -1;
        highIndex = -1;
        // The range indices are left as they are; they are cleared only when a partition step
        // ends.
        pivotIndex = -1;
        invalidate();
    }

    /**
     * Inflates one child showing the value, sized childWidth by childHeight, and appends it at the
     * right end of the row.
     */
    public void addItem(int value) {
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.include_bubble_sort_child, null);
        view.setText(String.valueOf(value));
        view.setLayoutParams(new ViewGroup.LayoutParams(childWidth, childHeight));
        addView(view);
    }

    /**
     * Both indices must be existing children. The higher index is removed first so the lower index
     * still points at its view, and the lower slot is refilled first so the higher index is valid
     * again on insert. For A B C D with 1 and 3: remove D, remove B, insert D at 1, insert B at 3,
     * giving A D C B. Equal indices leave the row as it is.
     */
    public void swapChildren(int start, int end) {
        View startView = getChildAt(start);
        View endView = getChildAt(end);

        if (start < end) {
            removeViewAt(end);
            removeViewAt(start);
            addView(endView, start);
            addView(startView, end);

        } else if (start > end) {
            removeViewAt(start);
            removeViewAt(end);
            addView(startView, end);
            addView(endView, start);
        }
    }

    /**
     * Marks low, high and pivot and starts a partition step. A range of two or more children
     * blinks through animateRange. When low is not below high there is nothing to blink, so the
     * step ends the same way after a fixed 1000 ms. For example, low 3 and high 3 wait one second,
     * while low 0 and high 4 blink five children.
     */
    public void showPartition(int low, int high, int pivot) {
        rangeLow = low;
        rangeHigh = high;
        setLow(low);
        setHigh(high);
        setPivot(pivot);
        if(low < high) {
            animateRange(rangeLow, rangeHigh);
        }else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // As when the range animation ends, the range is cleared before the signal.
                    rangeLow = -1;
                    rangeHigh = -1;
                    if(animEndListener != null) {
                        animEndListener.animEnd(ZQuickSortView.this);
                    }
                }
            },1000);
        }
    }

    /**
     * Appends one child per value in array order; an empty array adds none.
     */
    public void addValues(int[] values) {
        for (int index = 0; index < values.length; index++) {
            addItem(values[index]);
        }
    }

    /**
     * Orders the two indices so swapStart is the left one, which onLayout moves right while
     * swapEnd moves left. Equal indices give no motion and no reorder, but the pivot pulse and the
     * listener call still follow.
     */
    public void startSwap(int start, int end, int pivot){
        swapStart = Math.min(start, end);
        swapEnd = Math.max(start, end);
        setPivot(pivot);
        swapAnimator.start();
    }

    /**
     * Replaces every child with a fresh row for the values; the marker indices are kept as they
     * are.
     */
    public void setValues(int[] values) {
        removeAllViews();
        addValues(values);
    }

    /**
     * Sets each child's background by priority: pivot first, then low or high, then inside the
     * partition range, otherwise the default. A child that is both pivot and low shows the pivot
     * colour. With the range at -1 and -1, no child index satisfies both bounds, so nothing is
     * shaded. The arrows are drawn after the loop.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (i == pivotIndex) {
                child.setBackgroundResource(R.drawable.dark_blue_stroke_cyan_solid_radius_1);
            } else if (i == lowIndex || i == highIndex) {
                child.setBackgroundResource(R.drawable.dark_blue_stroke_orange_solid_radius_1);
            } else if (i >= rangeLow && i <= rangeHigh) {
                child.setBackgroundResource(R.drawable.dark_blue_stroke_deep_blue_soild_radius_1);
            } else {
                child.setBackgroundResource(R.drawable.dark_blue_stroke_blue_solid_radius_1);
            }
        }

        drawLow(canvas);
        drawHigh(canvas);
        drawPivot(canvas);
    }

    /**
     * Places child i at x = i * (childWidth + childMargin) and y = topBlank, then shifts the two
     * swapping children toward each other by their slot distance times swapProgress. With width
     * 40, margin 10, swapStart 1, swapEnd 3 and progress 0.5, the shift is 2 * 50 * 0.5 = 50, so
     * both stand at x 100. At progress 1, each fills the other's slot.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int left = 0;
        int top = topBlank;
        int actualSwapLen;
        for(int i = 0; i < childCount; i++){
            View child = getChildAt(i);
            actualSwapLen = (int)((swapEnd - swapStart) * (childWidth + childMargin) * swapProgress);
            if(i == swapStart){
                child.layout(left + actualSwapLen, top, left + actualSwapLen + childWidth, top + childHeight);
            }else if(i == swapEnd){
                child.layout(left - actualSwapLen, top, left - actualSwapLen + childWidth, top + childHeight);
            }else {
                child.layout(left, top, left + childWidth, top + childHeight);
            }

            left += (childWidth + childMargin);
        }
    }

    /**
     * Sizes the view to fit the row exactly, without reading the parent's specs: five children of
     * width 40 with margin 10 give 5 * 40 + 4 * 10 = 240. Height is the top band, one child and
     * the bottom band, and the bands hold the arrows. With no children the default measurement is
     * used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            int width = childCount * childWidth + (childCount - 1) * childMargin;
            int height = topBlank + childHeight + bottomBlank;
            setMeasuredDimension(width, height);
        }
    }

    public void setAnimEndListener(AnimEndListener listener) {
        this.animEndListener = listener;
    }

    public void setHigh(int index) {
        highIndex = index;
        invalidate();
    }

    public void setLow(int index) {
        lowIndex = index;
        invalidate();
    }

    public void setPivot(int index) {
        this.pivotIndex = index;
        invalidate();
    }

    /**
     * Applies to the next pivot pulse, since animatePivot reads the value each time it builds one.
     */
    public void setPivotAnimDuring(int duration){
        pivotDuration = duration;
    }

    /**
     * Applies to the next range blink, since animateRange reads the value each time it builds one.
     */
    public void setRangeAnimDuring(int duration){
        rangeDuration = duration;
    }

    /**
     * Sets the duration on the shared swap animator that every startSwap reuses.
     */
    public void setSwapAnimDuring(int duration){
        swapAnimator.setDuration(duration);
    }
}
