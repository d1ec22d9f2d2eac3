/*
 * Lays out a row of fixed-size text cells as a horizontal array and animates inserting and
 * removing a cell. animateInsert adds the cell at once and runs insertAnimator, whose offsets make
 * onLayout raise the new cell from below while later cells slide right into place. animateRemove
 * fades one cell with removeAnimator; when the fade ends the view is removed and collapseAnimator
 * slides the later cells left. animState, the two indexes and shiftX and shiftY are shared by the
 * animators, onLayout, onDraw and onMeasure. The end listener is told once the insert or the
 * collapse finishes.
 */
package com.zero.dsa.list.widget;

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
import com.zero.dsa.base.DSAApplication;
import com.zero.dsa.ui.ScreenUtils;

public class ZArrayListView extends ViewGroup implements Animator.AnimatorListener {
    private ValueAnimator insertAnimator;

    /**
     * Tells onLayout, onDraw and onMeasure which animation to reflect; -1 or the initial 0 means
     * none.
     */
    private int animState;
    private float fadeAlpha;
    private static final int ANIM_STATE_REMOVE = 4;
    private static final int ANIM_STATE_INSERT = 3;
    private static final int ANIM_STATE_COLLAPSE = 5;
    private ValueAnimator removeAnimator;
    private ValueAnimator collapseAnimator;
    private AnimEndListener endListener;
    /**
     * Position of the cell being inserted or removed, or -1 when there is none.
     */
    private int insertIndex = -1;
    private int removeIndex = -1;
    /**
     * Pixel offsets set by the animators on each frame; both run down to 0.
     */
    private int shiftX = 0;
    private int shiftY = 0;

    /**
     * Spacing between cells in pixels, computed once when the class loads.
     */
    private static final int childSpacing = ScreenUtils.dpToPx(DSAApplication.getAppContext(), 3.0f);

    public ZArrayListView(Context context) {
        this(context, null);
    }

    public ZArrayListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZArrayListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The cell is inflated without a parent, so its size is set here from dimension resources.
     * Every cell therefore gets the same width and height, which onLayout relies on.
     */
    private TextView createChildView(CharSequence tag) {
        TextView childView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.include_arraylist_child_layout, null);
        Resources res = getResources();

        LayoutParams lp = new LayoutParams(res.getDimensionPixelSize(R.dimen.array_list_child_width),
                res.getDimensionPixelSize(R.dimen.array_list_child_height));

        childView.setText(tag);
        childView.setLayoutParams(lp);

        return childView;
    }

    private void initView() {
        initAnimators();
        setWillNotDraw(false);
    }

    private void initAnimators() {
        // Runs from 1 to 0 over 3 s. The new cell starts 100 px below the row and rises to 0.
        // Later cells start one slot to the left, where they sat before the insert, and slide
        // right; with width 60 and spacing 3, shiftX starts at 63.
        insertAnimator = ValueAnimator.ofFloat(1.f, 0.0f);
        insertAnimator.setDuration(3000);
        insertAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                shiftY = (int) (1 * 100 * progress);
                shiftX = (int) ((progress * (getResources().getDimensionPixelSize(R.dimen.array_list_child_width) + childSpacing)));
                // Calls requestLayout rather than invalidate, because positions are applied in
                // onLayout.
                requestLayout();
            }
        });

        insertAnimator.addListener(this);

        // Fades the removed cell from full opacity to 0 over 2 s; onDraw applies the value.
        removeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        removeAnimator.setDuration(2000);
        removeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fadeAlpha = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        removeAnimator.addListener(this);

        // Runs after the fade, once the cell is gone. Later cells start one slot to the right, at
        // their old places, and slide left as shiftX falls to 0.
        collapseAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        collapseAnimator.setDuration(3000);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                shiftX = (int) ((progress * (getResources().getDimensionPixelSize(R.dimen.array_list_child_width) + childSpacing)));
                requestLayout();
            }
        });
        collapseAnimator.addListener(this);
    }

    /**
     * Removes, adds or inserts a cell at once, with no animation.
     */
    public void removeItem(int index) {
        removeViewAt(index);
    }

    public void addItem(CharSequence tag) {
        addView(createChildView(tag));
    }

    public void insertItem(CharSequence tag, int index) {
        addView(createChildView(tag), index);
    }

    /**
     * An index at or past the end returns without animating. The cell stays in place until the
     * fade ends.
     */
    public void animateRemove(int index) {
        if (index >= getChildCount()) {
            return;
        }
        animState = ANIM_STATE_REMOVE;
        removeIndex = index;
        removeAnimator.start();
    }

    /**
     * The cell is added at once; onLayout then keeps it offset using insertIndex and the
     * animator's shifts.
     */
    public void animateInsert(CharSequence tag, int index) {
        addView(createChildView(tag), index);
        insertAnimator.start();
        animState = ANIM_STATE_INSERT;
        insertIndex = index;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (animState == ANIM_STATE_INSERT) {
            // Reset before notifying, so a listener that starts the next animation keeps its own
            // state.
            animState = -1;
            insertIndex = -1;
            if (endListener != null) {
                endListener.animEnd(this);
            }
        } else if (animState == ANIM_STATE_REMOVE) {
            // Second phase of a remove: the faded view is removed and the collapse runs. The
            // listener is notified only when the collapse ends.
            collapseAnimator.start();
            animState = ANIM_STATE_COLLAPSE;
            removeViewAt(removeIndex);
        } else if (animState == ANIM_STATE_COLLAPSE) {
            animState = -1;
            removeIndex = -1;
            if (endListener != null) {
                endListener.animEnd(this);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Only while fading does the cell at removeIndex take the current alpha. It is removed
            // afterwards, so its alpha needs no reset.
            if (animState == ANIM_STATE_REMOVE) {
                if (i == removeIndex) {
                    View view = getChildAt(i);
                    view.setAlpha(fadeAlpha);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int childLeft = 0;

        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // childLeft holds the child's left edge. It grows by the current child's width,
            // which assumes equal widths; createChildView gives every child the same size. With
            // width 60 and spacing 3, child 2 starts at 126.
            if (index == 0) {
                childLeft = 0;
            } else {
                childLeft = childLeft + childWidth + childSpacing;
            }

            // While inserting, later cells are pulled left by shiftX and the new cell is pushed
            // down by shiftY.
            if (animState == ANIM_STATE_INSERT) {
                if (index > insertIndex) {
                    child.layout(childLeft - shiftX, 0, childLeft - shiftX + childWidth, 0 + childHeight);
                } else if (index == insertIndex) {
                    child.layout(childLeft, shiftY, childLeft + childWidth, shiftY + childHeight);
                } else {
                    child.layout(childLeft, 0, childLeft + childWidth, 0 + childHeight);
                }
            } else if (animState == ANIM_STATE_COLLAPSE) {
                // While collapsing, the removed view is already gone, so the cell now at
                // removeIndex and every cell after it are drawn shiftX to the right.
                if (index >= removeIndex) {
                    child.layout(shiftX + childLeft, 0, shiftX + childLeft + childWidth, 0 + childHeight);
                } else {
                    child.layout(childLeft, 0, childLeft + childWidth, 0 + childHeight);
                }
            } else {
                child.layout(childLeft, 0, childLeft + childWidth, 0 + childHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();

        // With no children the default measurement is used.
        if (childCount < 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            int maxWidth = 0;
            int maxHeight = 0;

            for (int index = 0; index < childCount; index++) {
                View child = getChildAt(index);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // Each cell adds its width plus the spacing, trailing spacing included, so three
                // cells 60 wide take 189.
                maxWidth = maxWidth + childWidth + childSpacing;
                if (maxHeight < childHeight) {
                    maxHeight = childHeight;
                }
            }
            // During a collapse one more cell width is added so that cells drawn shiftX to the
            // right still fit. Both branches add 100 px of height, which is room for the inserted
            // cell rising from below.
            if (animState == ANIM_STATE_COLLAPSE) {
                maxWidth += getResources().getDimensionPixelSize(R.dimen.array_list_child_width);
                maxHeight += 100;
                setMeasuredDimension(maxWidth, maxHeight);
            } else {
                setMeasuredDimension(maxWidth, maxHeight + 100);
            }
        }
    }

    /**
     * Called with this view when an insert or a collapse finishes.
     */
    public void setAnimEndListener(AnimEndListener listener) {
        this.endListener = listener;
    }
}
