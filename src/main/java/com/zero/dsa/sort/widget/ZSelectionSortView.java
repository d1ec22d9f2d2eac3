/*
 * Shows an int array as a row of inflated TextView children and animates selection sort steps on
 * it. Compared children are orange, the current minimum is cyan, and a text line at the top gives
 * minIndex and its value. startMinScan blinks the minimum child and draws a labelled arrow under
 * it while scanProgress runs from 0 to 100. startSwap draws a bracket above the pair, slides them
 * through onLayout, then reorders the child list. Both animations end by calling the listener so a
 * driver can issue the next step.
 */
package com.zero.dsa.sort.widget;

import android.animation.Animator;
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

import java.util.Arrays;
import java.util.List;

public class ZSelectionSortView extends ViewGroup {
    private Paint                  minTextPaint;
    private Paint                  arrowPaint;
    private int                    childWidth;
    private int                    childHeight;
    private int                    textSize;    // ut:px
    private int                    childMargin; // ut:px
    private int                    topBlank;    // ut:px
    private int                    bottomBlank; // ut:px
    private int                    arrowHeight; // ut:px
    /**
     * Slot of the current minimum, -1 until startMinScan sets it; minValue is only shown in the
     * status text.
     */
    private int                    minIndex      = -1;
    private int                    minValue      = -1;
    private ValueAnimator          minAnimator;
    private ValueAnimator          swapAnimator;
    private AnimEndListener        animEndListener;
    /**
     * Frame value from 0 to 100 of the min scan; 0 means no scan, so onDraw skips drawMin.
     */
    private int                    scanProgress;
    /**
     * Indices drawn as compared; it starts as {-1}, which matches no child.
     */
    private Integer[]              comparedIndices;
    /**
     * Swap slots with swapStart the smaller, both -1 when idle so onLayout moves no child and
     * onDraw draws no bracket; swapProgress is the fraction moved.
     */
    private int                    swapStart     = -1;
    private int                    swapEnd       = -1;
    private float                  swapProgress;
    private int                    color;

    public ZSelectionSortView(Context context){
        this(context, null);
    }

    public ZSelectionSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZSelectionSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Marks both swapping children orange and draws a bracket: a horizontal line at y = textSize
     * joining their centres, plus an arrow from each end down to the top of the row. It is called
     * only while swapStart is set.
     */
    private void drawSwap(Canvas canvas) {
        View startView = getChildAt(swapStart);
        View endView = getChildAt(swapEnd);

        startView.setBackgroundResource(R.drawable.dark_blue_stroke_orange_solid_radius_1);
        endView.setBackgroundResource(R.drawable.dark_blue_stroke_orange_solid_radius_1);

        int startX = swapStart * (childWidth + childMargin) + childWidth / 2;
        int endX = swapEnd * (childWidth + childMargin) + childWidth / 2;

        int arrowY = textSize;

        int baseY = topBlank;

        canvas.drawLine(startX, arrowY, endX, arrowY, arrowPaint);
        ViewHelper.drawArrow(canvas, startX, arrowY, startX, baseY, arrowPaint);
        ViewHelper.drawArrow(canvas, endX, arrowY, endX, baseY, arrowPaint);

    }

    /**
     * Reads the sizes and the app colour before initPaints, which uses both. comparedIndices
     * starts as {-1} so onDraw can build its list before any step.
     */
    private void init() {
        setWillNotDraw(false);
        Resources res = getResources();

        childWidth = res.getDimensionPixelSize(R.dimen.selection_sort_view_child_width);
        childHeight = res.getDimensionPixelSize(R.dimen.selection_sort_view_child_height);
        childMargin = res.getDimensionPixelSize(R.dimen.selection_sort_view_child_margin);
        topBlank = res.getDimensionPixelSize(R.dimen.selection_sort_view_top_blank);
        bottomBlank = res.getDimensionPixelOffset(R.dimen.selection_sort_view_bottom_blank);
        arrowHeight = res.getDimensionPixelSize(R.dimen.selection_sort_view_arrow_height);
        textSize = getResources().getDimensionPixelSize(R.dimen.selection_sort_view_text_size);
        color = res.getColor(R.color.app_common_color);
        comparedIndices = new Integer[]{-1};
        initPaints();
        initAnimators();
    }

    /**
     * Draws the min arrow and label below the row, then blinks the child by progress band: cyan
     * from 1 to 24 and 51 to 74, orange from 26 to 49 and 76 to 99. For example, progress 30 gives
     * orange. At exactly 0, 25, 50, 75 or 100 neither branch runs, and the cyan set by onDraw
     * stays. It runs after the onDraw loop, so its colour wins.
     */
    private void drawMin(Canvas canvas) {

        int x = minIndex * (childWidth + childMargin) + childWidth / 2;
        int y = topBlank + childHeight + arrowHeight;

        ViewHelper.drawArrow(canvas, x, y, x, topBlank + childHeight, arrowPaint);
        Rect labelBounds = new Rect();
        String label = "min";
        minTextPaint.getTextBounds(label, 0, label.length(), labelBounds);
        canvas.drawText(label, x - labelBounds.width() / 2, y + labelBounds.height(), minTextPaint);
        View child = getChildAt(minIndex);

        if ((scanProgress > 0 && scanProgress < 25) || (scanProgress > 50 && scanProgress < 75)) {
            child.setBackgroundResource(R.drawable.dark_blue_stroke_cyan_solid_radius_1);
        } else if ((scanProgress > 25 && scanProgress < 50) || (scanProgress > 75 && scanProgress < 100)) {
            child.setBackgroundResource(R.drawable.dark_blue_stroke_orange_solid_radius_1);
        }
    }

    private void initPaints() {
        minTextPaint = new Paint();
        minTextPaint.setColor(color);
        minTextPaint.setTextSize(textSize);

        arrowPaint = new Paint();
        arrowPaint.setColor(color);
        arrowPaint.setStrokeWidth(2f);
    }

    /**
     * The min animator counts 0 to 100 over 2000 ms and only invalidates, since the blink is a
     * redraw. At its end, scanProgress goes back to 0 before the listener is told. The swap
     * animator requests a layout each frame. At its end it reorders the children, resets the
     * markers so the next layout adds no offset, and then signals the listener directly.
     */
    private void initAnimators() {
        minAnimator = ValueAnimator.ofInt(0, 100);
        minAnimator.setDuration(2000);
        minAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                scanProgress = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        minAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                scanProgress = 0;
                if (animEndListener != null) {
                    animEndListener.animEnd(ZSelectionSortView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        swapAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        swapAnimator.setDuration(1000);
        swapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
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

                if (animEndListener != null) {
                    animEndListener.animEnd(ZSelectionSortView.this);
                }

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
     * Sets every child to the default background; the next onDraw reassigns all backgrounds from
     * comparedIndices and minIndex.
     */
    public void resetColors() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setBackgroundResource(R.drawable.dark_blue_stroke_blue_solid_radius_1);
        }
    }

    public void addItem(int value) {
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.include_bubble_sort_child, null);
        view.setText(String.valueOf(value));
        view.setLayoutParams(new ViewGroup.LayoutParams(childWidth, childHeight));
        addView(view);
    }

    /**
     * Records the new minimum, makes its slot the only compared index and starts the blink; the
     * status text shows the index and value from the next draw.
     */
    public void startMinScan(int index, int value) {
        minIndex = index;
        minValue = value;
        setHighLight(index);
        minAnimator.start();

    }

    public void addValues(int[] values) {
        for (int index = 0; index < values.length; index++) {
            addItem(values[index]);
        }
    }

    /**
     * Replaces the compared set with the pair; passing the same index twice marks one child.
     */
    public void setCompared(int i, int j) {
        comparedIndices = new Integer[]{i, j};
        invalidate();
    }

    public void setValues(int[] values) {
        removeAllViews();
        addValues(values);
    }

    /**
     * Orders the indices so swapStart is the left one, marks both as compared and starts the
     * slide; swapChildren later runs with start below end.
     */
    public void startSwap(int start, int end) {
        swapStart = Math.min(start, end);
        swapEnd = Math.max(start, end);
        setCompared(start, end);
        swapAnimator.start();
    }

    /**
     * Removes the higher index first so the lower still names its view, and refills the lower slot
     * first so the higher index exists again on insert. For A B C D with 1 and 3, the row becomes
     * A D C B. When start is the greater index, the same steps run mirrored.
     */
    public void swapChildren(int start, int end) {
        View startView = getChildAt(start);
        View endView = getChildAt(end);

        if (start < end) {
            removeViewAt(end);
            removeViewAt(start);
            addView(endView, start);
            addView(startView, end);

        } else {
            removeViewAt(start);
            removeViewAt(end);
            addView(startView, end);
            addView(endView, start);
        }
    }

    /**
     * A compared child is orange unless it is the minimum, which stays cyan; other children are
     * cyan if they are the minimum, otherwise blue. The status text is drawn at the left edge with
     * its baseline at the text height, so it starts at the top. The swap bracket and min blink are
     * drawn last so they override the loop's colours.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int childCount = getChildCount();
        List<Integer> comparedList = Arrays.asList(comparedIndices);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (comparedList.contains(i)) {
                if (minIndex == i) {
                    child.setBackgroundResource(R.drawable.dark_blue_stroke_cyan_solid_radius_1);
                } else {
                    child.setBackgroundResource(R.drawable.dark_blue_stroke_orange_solid_radius_1);
                }
            } else if (minIndex == i) {
                child.setBackgroundResource(R.drawable.dark_blue_stroke_cyan_solid_radius_1);
            } else {
                child.setBackgroundResource(R.drawable.dark_blue_stroke_blue_solid_radius_1);
            }

        }

        if (minIndex != -1) {
            String msg = String.format("minIndex = %1$d  min = %2$d", minIndex, minValue);
            Rect rect = new Rect();
            minTextPaint.getTextBounds(msg, 0, msg.length(), rect);
            canvas.drawText(msg, 0, rect.height(), minTextPaint);
        }

        if (swapStart != -1) {
            drawSwap(canvas);
        }

        if (scanProgress > 0) {
            drawMin(canvas);
        }

    }

    /**
     * Child i sits at i * (childWidth + childMargin), matching the width from onMeasure. The two
     * swapping children move toward each other by (swapEnd - swapStart) slot widths times
     * swapProgress. With both at -1 no child index matches, so nothing moves.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int left = 0;
        int top = topBlank;
        int actualSwapLen;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            actualSwapLen = (int) ((swapEnd - swapStart) * (childWidth + childMargin) * swapProgress);
            if (i == swapStart) {
                child.layout(left + actualSwapLen, top, left + actualSwapLen + childWidth, top + childHeight);
            } else if (i == swapEnd) {
                child.layout(left - actualSwapLen, top, left - actualSwapLen + childWidth, top + childHeight);
            } else {
                child.layout(left, top, left + childWidth, top + childHeight);
            }

            left += (childWidth + childMargin);
        }

    }

    /**
     * Width fits the row exactly: three children of width 40 with margin 10 give 3 * 40 + 2 * 10 =
     * 140. With no children the default measurement applies.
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

    /**
     * Leaves a single compared index, dropping any pair set by setCompared.
     */
    public void setHighLight(int index) {
        comparedIndices = new Integer[]{index};
        invalidate();
    }

    /**
     * Sets the duration on the min animator that every startMinScan reuses.
     */
    public void setMinChangeAnimDuring(int duration) {
        minAnimator.setDuration(duration);
    }

    /**
     * Sets the duration on the swap animator that every startSwap reuses.
     */
    public void setSwapAnimDuring(int duration) {
        swapAnimator.setDuration(duration);
    }
}
