/*
 * Lays out text cells in one horizontal row and draws a single mid-height arrow from each cell to
 * the next, picturing a singly linked list. Plain insertAt and removeAt edit the children
 * directly. The animated variants run a highlight fade and then a slide, with onAnimationEnd
 * moving between stages by reading animState. The animator update listeners store shiftX,
 * insertOffsetY and the highlight alpha for onLayout and onDraw to use. Indices, the pending view
 * and the state are single fields shared by both sequences.
 */
package com.zero.dsa.list.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.DSAApplication;
import com.zero.dsa.ui.ScreenUtils;
import com.zero.dsa.ui.ViewHelper;

public class ZLinkedListView extends ViewGroup implements Animator.AnimatorListener {

    /**
     * Cell gap in pixels, 30dp converted once at class load. Every slide moves a cell by this plus
     * one cell width.
     */
    private static final int itemSpacing
            = ScreenUtils.dpToPx(DSAApplication.getAppContext(), 30.0F);
    private Paint linePaint;
    private Paint highlightPaint;
    /**
     * Remove-fade value from 255 to 0. onDraw turns it into the fading cell's view alpha.
     */
    private int highlightAlpha;
    private int insertOffsetY = 0;
    /**
     * Slide offset that eases from one slot width to 0 during either slide.
     */
    private int shiftX = 0;
    private ValueAnimator insertAlphaAnimator;
    private ValueAnimator insertWidthAnimator;
    private ValueAnimator removeAlphaAnimator;
    private ValueAnimator removeWidthAnimator;
    private int insertIndex = -1;
    private int removeIndex = -1;
    private View pendingView;
    /**
     * Stage code: 2 and 3 for the insert highlight and slide, 4 and 5 for the remove highlight and
     * slide, -1 once idle again.
     */
    private int animState;
    private AnimEndListener animEndListener;

    public ZLinkedListView(Context context) {
        this(context, null);
    }

    public ZLinkedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZLinkedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(getContext().getResources().getColor(R.color.dark_blue));
        highlightPaint = new Paint();
        highlightPaint.setColor(getContext().getResources().getColor(R.color.dark_blue));
        initAnimators();
        // Needed for a ViewGroup to have onDraw called, where the arrows are drawn.
        setWillNotDraw(false);
    }


    private void initAnimators() {
        insertAlphaAnimator = ValueAnimator.ofInt(255, 0);
        insertAlphaAnimator.setDuration(2000L);
        insertAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                // This paint is shared with the remove fade, so each run restarts it from 255.
                highlightPaint.setAlpha(alpha);
                invalidate();
            }
        });
        insertAlphaAnimator.addListener(this);
        insertWidthAnimator = ValueAnimator.ofFloat(1, 0);
        insertWidthAnimator.setDuration(2000L);
        insertWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // With the width resource at 200 px and itemSpacing at 60 px, fraction 1 gives
                // shiftX 260 and insertOffsetY 100. At fraction 0.25 they are 65 and 25.
                insertOffsetY = (int) (fraction * 100);
                shiftX = (int) (fraction * (getResources().getDimensionPixelSize(R.dimen.linked_list_child_width)
                        + itemSpacing));
                requestLayout();
            }
        });
        insertWidthAnimator.addListener(this);
        removeAlphaAnimator = ValueAnimator.ofInt(255, 0);
        removeAlphaAnimator.setDuration(2000L);
        removeAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                highlightPaint.setAlpha(alpha);
                // onDraw also needs this value, to fade the removed cell's view itself.
                highlightAlpha = alpha;
                invalidate();
            }
        });
        removeAlphaAnimator.addListener(this);
        removeWidthAnimator = ValueAnimator.ofFloat(1, 0);
        removeWidthAnimator.setDuration(2000L);
        removeWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // The cells after the gap start one slot right of their final place and ease left.
                shiftX = (int) (fraction * (getResources().getDimensionPixelSize(R.dimen.linked_list_child_width)
                        + itemSpacing));
                requestLayout();
            }
        });
        removeWidthAnimator.addListener(this);
    }

    /**
     * 将在 index位置被删除
     */
    public void animateRemoveAt(int index) {
        // Only an existing cell can be animated out. The view is detached later, when the fade
        // ends.
        if (index < getChildCount()) {
            animState = 4;
            removeIndex = index;
            removeAlphaAnimator.start();
        }
    }

    public void animateInsertAt(CharSequence data, int index) {
        // Unlike insertAt, an index equal to the child count is not accepted here.
        if (index < getChildCount()) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.include_linkedlist_child_layout, null);
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(
                            getResources().getDimensionPixelSize(R.dimen.linked_list_child_width),
                            getResources().getDimensionPixelSize(R.dimen.linked_list_child_height));
            view.setLayoutParams(layoutParams);
            TextView textView = view.findViewById(R.id.tv);
            textView.setText(data);
            // Attached at insertIndex by onAnimationEnd once the 2000 ms highlight has run.
            pendingView = view;
            insertAlphaAnimator.start();
            animState = 2;
            insertIndex = index;
        }
    }

    public void removeAt(int index) {
        // Immediate removal; an index past the last cell does nothing.
        if (index < getChildCount()) {
            removeViewAt(index);
        }
    }

    public void insertAt(CharSequence data, int index) {
        // An index equal to the child count appends after the last cell.
        if (index <= getChildCount()) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.include_linkedlist_child_layout, null);
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(
                            getResources().getDimensionPixelSize(R.dimen.linked_list_child_width),
                            getResources().getDimensionPixelSize(R.dimen.linked_list_child_height));
            view.setLayoutParams(layoutParams);
            TextView textView = view.findViewById(R.id.tv);
            textView.setText(data);
            addView(view, index);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // States -1 and 0 match no case, so an end event outside a sequence does nothing.
        switch (animState) {
            case 2: //highlight end
                // The cell is attached as the slide begins. Layout runs later with state 3, so it
                // appears offset from its first frame.
                insertWidthAnimator.start();
                addView(pendingView, insertIndex);
                animState = 3;
                break;
            case 3: //move end
                // Reset before notifying, so a listener that starts the next animation keeps its
                // own state.
                animState = -1;
                insertIndex = -1;
                if (animEndListener != null) {
                    animEndListener.animEnd(this);
                }
                break;
            case 4: //highlight end
                removeWidthAnimator.start();
                animState = 5;
                // Detaching now, while state 5 keeps the following cells shifted right, leaves the
                // gap on screen until the slide closes it.
                removeViewAt(removeIndex);
                break;
            case 5: //move end
                animState = -1;
                removeIndex = -1;
                if (animEndListener != null) {
                    animEndListener.animEnd(this);
                }
                break;
        }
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
        for (int i = 0, c = getChildCount(); i < c; i++) {
            final View child = getChildAt(i);
            if (i == c - 1) {
                // The last cell draws no arrow but may still be the one fading out.
                if (animState == 4 && i == removeIndex) {
                    child.setAlpha(highlightAlpha / 255f);
                }
                break;
            }
            final View nextChild = getChildAt(i + 1);
            int sx = child.getRight();
            // The arrow runs from this cell's right edge to the next cell's left edge at half the
            // cell height.
            int sy = child.getTop() + child.getMeasuredHeight() / 2;
            int ex = nextChild.getLeft();
            int ey = nextChild.getTop() + child.getMeasuredHeight() / 2;
            // The arrow into the insertion point fades during the insert highlight. With
            // insertIndex 3, it is the one from cell 2 to cell 3. At insertIndex 0 nothing is
            // highlighted.
            if (animState == 2 && i == insertIndex - 1) {
                ViewHelper.drawArrow(canvas, sx, sy, ex, ey, highlightPaint);
            } else if (animState == 4) {
                if (i == removeIndex) {
                    // The removed cell's view alpha follows the fade along with its outgoing
                    // arrow.
                    child.setAlpha(highlightAlpha / 255f);
                    ViewHelper.drawArrow(canvas, sx, sy, ex, ey, highlightPaint);
                } else {
                    ViewHelper.drawArrow(canvas, sx, sy, ex, ey, linePaint);
                }
            } else {
                ViewHelper.drawArrow(canvas, sx, sy, ex, ey, linePaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // Each left edge advances by the current cell's width plus itemSpacing, starting at x 0.
        // Cells 200 px wide with 60 px spacing land at 0, 260 and 520.
        int cl = 0;
        int cr;
        int cb;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            if (i == 0) {
                cl = 0;
            } else {
                cl += measuredWidth + itemSpacing;
            }
            cr = cl + measuredWidth;
            cb = 0 + measuredHeight;
            // The new cell is dropped by insertOffsetY, and those after it are pulled left by
            // shiftX, until both reach 0.
            if (animState == 3) {
                if (i > insertIndex) {
                    child.layout(cl - shiftX, 0, cr - shiftX, cb);
                } else if (i == insertIndex) {
                    child.layout(cl, insertOffsetY, cr, cb + insertOffsetY);
                } else {
                    child.layout(cl, 0, cr, cb);
                }
            } else if (animState == 5) {
                // The cells from removeIndex onward are pushed right by shiftX during the remove
                // slide.
                if (i >= removeIndex) {
                    child.layout(cl + shiftX, 0, cr + shiftX, cb);
                } else {
                    child.layout(cl, 0, cr, cb);
                }
            } else {
                child.layout(cl, 0, cr, cb);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        // An empty row falls back to the default ViewGroup measure.
        if (childCount < 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            int width = 0;
            int height = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // The width includes one trailing itemSpacing after the last cell.
                width += childWidth + itemSpacing;
                height = height < childHeight ? childHeight : height;
            }
            // Here the height becomes twice the tallest cell plus 100: cells 80 px tall give 260.
            // In state 5, one more cell width covers the cells shifted right.
            if (animState == 5) {
                width += getResources().getDimensionPixelSize(R.dimen.linked_list_child_width);
                height += height + 100;
            } else {
                height += height + 100;
            }
            setMeasuredDimension(width, height);
        }
    }

    /**
     * animEnd is called with this view when the slide stage of either sequence ends.
     */
    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }
}
