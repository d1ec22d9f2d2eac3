/*
 * Lays out text cells in one horizontal row and draws a forward and a backward arrow between each
 * pair of neighbours, picturing a doubly linked list. insertAt and removeAt change the row at
 * once. animateInsertAt and animateRemoveAt instead run a two-stage sequence: a highlight fade,
 * then a slide. All four animators report their end to onAnimationEnd, which starts the next stage
 * based on animState. The update listeners write shiftX, insertOffsetY and the highlight alpha,
 * which onLayout and onDraw read. The indices, pending view and state are single fields, so one
 * sequence is tracked at a time.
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

public class ZDoublyLinkedListView extends ViewGroup implements Animator.AnimatorListener {

    /**
     * Gap in pixels between neighbouring cells, converted once from 30dp at class load. It is also
     * part of each slide distance.
     */
    private static final int itemSpacing
            = ScreenUtils.dpToPx(DSAApplication.getAppContext(), 30.0F);
    private Paint linePaint;
    private Paint highlightPaint;
    /**
     * Latest value of the remove fade, from 255 to 0. onDraw divides it by 255 to fade the removed
     * cell's own view.
     */
    private int highlightAlpha;
    /**
     * Vertical drop of the newly inserted cell during the insert slide, easing from 100 px to 0.
     */
    private int insertOffsetY = 0;
    /**
     * Slide offset in pixels: one cell width plus itemSpacing when a slide starts, 0 when it ends.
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
     * Sequence stage: 2 insert highlight, 3 insert slide, 4 remove highlight, 5 remove slide, -1
     * after a sequence ends. The initial 0 is handled like -1 by every branch.
     */
    private int animState;
    private AnimEndListener animEndListener;

    public ZDoublyLinkedListView(Context context) {
        this(context, null);
    }

    public ZDoublyLinkedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZDoublyLinkedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(getContext().getResources().getColor(R.color.dark_blue));
        highlightPaint = new Paint();
        highlightPaint.setColor(getContext().getResources().getColor(R.color.dark_blue));
        initAnimators();
        // ViewGroup skips onDraw by default, so without this the connecting arrows would not be
        // drawn.
        setWillNotDraw(false);
    }


    /**
     * All four animators share this view as end listener, and onAnimationEnd does not check which
     * one ended; it acts on animState alone.
     */
    private void initAnimators() {
        insertAlphaAnimator = ValueAnimator.ofInt(255, 0);
        insertAlphaAnimator.setDuration(2000L);
        insertAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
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
                // At fraction 1 the new cell hangs 100 px low and later cells sit one slot to the
                // left, so the row looks as it did before the insert. If the width resource is 200
                // px and itemSpacing 60 px, fraction 0.5 gives shiftX 130 and insertOffsetY 50.
                insertOffsetY = (int) (fraction * 100);
                shiftX = (int) (fraction * (getResources().getDimensionPixelSize(R.dimen.double_linked_list_child_width)
                        + itemSpacing));
                // Positions change, so a layout pass is needed, not just a redraw.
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
                // Kept in a field as well as on the paint, because onDraw also applies it to the
                // removed cell's view alpha.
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
                // At fraction 1 the cells from removeIndex onward sit one slot to the right, where
                // they were before the removal. They then slide left into the gap.
                shiftX = (int) (fraction * (getResources().getDimensionPixelSize(R.dimen.double_linked_list_child_width)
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
        // The index must name an existing cell. The row itself changes only after the fade, in
        // onAnimationEnd.
        if (index < getChildCount()) {
            animState = 4;
            removeIndex = index;
            removeAlphaAnimator.start();
        }
    }

    public void animateInsertAt(CharSequence data, int index) {
        // The index must name an existing cell, so no append at the end is animated; insertAt
        // accepts an index equal to the child count.
        if (index < getChildCount()) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.include_doubly_linkedlist_child_layout, null);
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(
                            getResources().getDimensionPixelSize(R.dimen.double_linked_list_child_width),
                            getResources().getDimensionPixelSize(R.dimen.double_linked_list_child_height));
            view.setLayoutParams(layoutParams);
            TextView textView = view.findViewById(R.id.tv);
            textView.setText(data);
            // Held, not added, until the highlight fade ends; onAnimationEnd then adds it at
            // insertIndex.
            pendingView = view;
            insertAlphaAnimator.start();
            animState = 2;
            insertIndex = index;
        }
    }

    public void removeAt(int index) {
        // Removes at once with no animation; an index past the last cell is ignored.
        if (index < getChildCount()) {
            removeViewAt(index);
        }
    }

    public void insertAt(CharSequence data, int index) {
        if (index <= getChildCount()) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.include_doubly_linkedlist_child_layout, null);
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(
                            getResources().getDimensionPixelSize(R.dimen.double_linked_list_child_width),
                            getResources().getDimensionPixelSize(R.dimen.double_linked_list_child_height));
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
        switch (animState) {
            case 2: //highlight end
                // The layout requested by addView runs after this method returns, by which point
                // animState is 3. The new cell therefore first appears already offset.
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
                // The cell leaves the row as the slide starts. In state 5 the following cells are
                // laid out shifted right, so the gap stays visible until shiftX reaches 0.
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
                // The last cell has no outgoing arrows, but it still fades if it is the cell being
                // removed.
                if (animState == 4 && i == removeIndex) {
                    child.setAlpha(highlightAlpha / 255f);
                }
                break;
            }
            final View nextChild = getChildAt(i + 1);
            int sx = child.getRight();
            // The forward link runs from this cell's right edge to the next cell's left edge at
            // one third of the height. The backward link uses the same edges at two thirds, with
            // the points swapped.
            int sy = child.getTop() + child.getMeasuredHeight() / 3;
            int ex = nextChild.getLeft();
            int ey = nextChild.getTop() + child.getMeasuredHeight() / 3;
            int bex = nextChild.getLeft();
            int bey = nextChild.getTop() + child.getMeasuredHeight() * 2 / 3;
            int bsx = child.getRight();
            int bsy = child.getTop() + child.getMeasuredHeight() * 2 / 3;
            // During the insert highlight, the arrows leaving the cell before insertIndex fade,
            // marking the links to be replaced. With insertIndex 2, the pair between cells 1 and 2
            // fades. At insertIndex 0 no pair matches.
            if (animState == 2 && i == insertIndex - 1) {
                ViewHelper.drawArrow(canvas, sx, sy, ex, ey, highlightPaint);
                ViewHelper.drawArrow(canvas, bex, bey, bsx, bsy, highlightPaint);
            } else if (animState == 4) {
                if (i == removeIndex) {
                    child.setAlpha(highlightAlpha / 255f);
                    ViewHelper.drawArrow(canvas, sx, sy, ex, ey, highlightPaint);
                    ViewHelper.drawArrow(canvas, bex, bey, bsx, bsy, highlightPaint);
                } else {
                    ViewHelper.drawArrow(canvas, sx, sy, ex, ey, linePaint);
                    ViewHelper.drawArrow(canvas, bex, bey, bsx, bsy, linePaint);
                }
            } else {
                ViewHelper.drawArrow(canvas, sx, sy, ex, ey, linePaint);
                ViewHelper.drawArrow(canvas, bex, bey, bsx, bsy, linePaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // Cells are placed along the top edge from x 0. Each left edge advances by the current
        // cell's width plus itemSpacing. With width 200 and spacing 60, cells span 0..200,
        // 260..460 and 520..720.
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
            // Cells after the new one start shifted left and the new cell starts dropped. As both
            // offsets reach 0, the row opens and the cell rises into place.
            if (animState == 3) {
                if (i > insertIndex) {
                    child.layout(cl - shiftX, 0, cr - shiftX, cb);
                } else if (i == insertIndex) {
                    child.layout(cl, insertOffsetY, cr, cb + insertOffsetY);
                } else {
                    child.layout(cl, 0, cr, cb);
                }
            } else if (animState == 5) {
                // The cell now at removeIndex and every cell after it start shifted right.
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
                // The sum includes one itemSpacing after the last cell as well.
                width += childWidth + itemSpacing;
                height = height < childHeight ? childHeight : height;
            }
            // During the remove slide, one more cell width is reserved for the shifted cells. The
            // extra 100 px of height holds the dropped inserted cell. Example: cells 80 px tall
            // give a height of 180.
            if (animState == 5) {
                width += getResources().getDimensionPixelSize(R.dimen.double_linked_list_child_width);
                height += 100;
            } else {
                height += 100;
            }
            setMeasuredDimension(width, height);
        }
    }

    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }
}
