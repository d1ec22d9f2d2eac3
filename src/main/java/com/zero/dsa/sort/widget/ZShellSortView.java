/*
 * Shows an int array as a row of boxed numbers and animates shell-sort steps on it. Each value is
 * a TextView child in one row below a top blank; when the gap is above 1, onDraw paints one extra
 * row per gap group beneath it, copying the children's text. animateSwap runs a three-phase insert
 * whose phase and progress onLayout reads on each requestLayout. applyGap fades in the group rows.
 * The AnimEndListener is told when either animation ends, so a caller can advance the sort one
 * step at a time.
 */
package com.zero.dsa.sort.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.ui.ScreenUtils;

/**
 * animState is 0 at rest, 1 while the moving box lifts, 2 while it slides, 3 while it drops and 4
 * during the gap fade; onLayout and drawBox branch on it.
 */
public class ZShellSortView extends ViewGroup {

    // 动画播放状态
    private int animState;
    // item的宽度和高度
    private int childWidth, childHeight;
    // x轴方向的marigin
    private int horizontalMargin;
    // y轴方向的margin
    private int verticalMargin;
    // 顶部的空白高度
    private int topBlank;
    // 对gap的描画
    private Paint fillPaint, strokePaint, textPaint;
    // 即将进行插入的索引、插入的目标索引和当前gap
    private int fromIndex = -1, toIndex = -1, gap;
    // 插入动画生成器
    private ValueAnimator insertAnimator;
    // 当前动画进度
    private float animFraction;
    // gap动画生成器
    private ValueAnimator gapAnimator;
    // gap动画进度
    private float fadeFraction;
    // 高光部分的索引
    private int highlightIndex;
    /**
     * Told when an insert or gap animation ends, and told at once by animateSwap or applyGap when
     * there is nothing to animate.
     */
    private AnimEndListener animEndListener;
    // 插入动画结束后重新显示的数据
    private int[] values;

    public ZShellSortView(Context context) {
        this(context, null);
    }

    public ZShellSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZShellSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens();
    }

    private void initDimens() {
        // A ViewGroup skips onDraw by default, and the group rows exist only in onDraw, so drawing
        // must be enabled.
        setWillNotDraw(false);
        gap = 1;
        Resources resources = getResources();
        childWidth = resources.getDimensionPixelSize(R.dimen.shell_sort_view_child_width);
        childHeight = resources.getDimensionPixelOffset(R.dimen.shell_sort_view_child_height);
        horizontalMargin = resources.getDimensionPixelOffset(R.dimen.shell_sort_view_horizontal_margin);
        verticalMargin = resources.getDimensionPixelOffset(R.dimen.shell_sort_view_vertical_margin);
        topBlank = resources.getDimensionPixelSize(R.dimen.shell_sort_view_top_blank);
        initPaints();
        initAnimators();
    }

    /**
     * Group rows hold no views of their own; each box reuses the text its child currently shows.
     */
    private void drawItem(Canvas canvas, TextView textView, int x, int y) {
        String text = textView.getText().toString();
        drawBox(canvas, text, x, y);
    }

    private void drawBox(Canvas canvas, String text, int x, int y) {
        // During the gap fade all three paints take alpha fadeFraction*255, so a fraction of 0.5
        // gives 127.
        if (animState == 4) {
            strokePaint.setAlpha((int) (fadeFraction*255));
            fillPaint.setAlpha((int) (fadeFraction*255));
            textPaint.setAlpha((int)(fadeFraction*255));
        }
        RectF rectF = new RectF(x, y, x + childWidth, y + childHeight);
        canvas.drawRoundRect(rectF, 2, 2, fillPaint);
        canvas.drawRoundRect(rectF, 2, 2, strokePaint);
        Rect bound = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bound);
        // Half the glyph width is taken from the box center, and half the glyph height is added to
        // reach the baseline, which roughly centers the text.
        int textX = x + childWidth / 2 - bound.width() / 2;
        int textY = y + childHeight / 2 + bound.height() / 2;
        canvas.drawText(text, textX, textY, textPaint);
    }

    private void initPaints() {
        Resources resources = getResources();
        fillPaint = new Paint();
        fillPaint.setColor(resources.getColor(R.color.app_common_color));
        strokePaint = new Paint();
        strokePaint.setColor(resources.getColor(R.color.dark_blue));
        strokePaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.0F));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(resources.getColor(R.color.white));
        textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.shell_sort_view_child_text_size));
    }

    private void initAnimators() {
        // The value runs from -30 to 130 in three phases: lift (-30..0), slide (0..100) and drop
        // (100..130). With the 3000 ms default, the slide takes 100/160 of that, about 1875 ms.
        insertAnimator = ValueAnimator.ofInt(-30, 130);
        insertAnimator.setDuration(3000);
        insertAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (value > -30 && value < 0) {
                    animState = 1;
                    // Dividing by 20 over a 30-unit span makes the lift finish at value -10 (value
                    // -20 gives 0.5); the clamp keeps it at full height until the slide starts.
                    // The drop below uses the same scheme, finishing at 120.
                    animFraction = (value + 30) / 20.f;
                    if (animFraction > 1) {
                        animFraction = 1;
                    }
                } else if (value >= 0 && value <= 100) {
                    animState = 2;
                    animFraction = value / 100.f;
                } else if (value > 100 && value <= 130) {
                    animState = 3;
                    animFraction = (value - 100) / 20.f;
                    if (animFraction > 1) {
                        animFraction = 1;
                    }
                }
                // Box positions come from onLayout, so each frame requests a layout rather than
                // only a redraw.
                requestLayout();
            }
        });
        insertAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animState = 0;
                // The row is rebuilt from the array given to animateSwap, so afterwards it shows
                // exactly that array's contents and order.
                resetItems(values);
                if (animEndListener != null) {
                    animEndListener.animEnd(ZShellSortView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The fade changes only paint alpha, not positions, so a redraw is enough on each frame.
        gapAnimator = ValueAnimator.ofFloat(0, 1);
        gapAnimator.setDuration(2000);
        gapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fadeFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        gapAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                animState = 0;
                if (animEndListener != null) {
                    animEndListener.animEnd(ZShellSortView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**
     * Inflated without a parent and given params matching the fixed box size that onLayout places
     * it at.
     */
    public void addItem(int value) {
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.include_bubble_sort_child, null);
        textView.setText(String.valueOf(value));
        textView.setLayoutParams(new LayoutParams(childWidth, childHeight));
        addView(textView);
    }

    /**
     * onLayout shifts other items only when to is left of from. When both indices are equal,
     * nothing moves and the end is reported directly.
     */
    public void animateSwap(int from, int to, int[] values) {
        fromIndex = from;
        toIndex = to;
        this.values = values;
        if (fromIndex != toIndex) {
            insertAnimator.start();
        } else {
            animEndListener.animEnd(ZShellSortView.this);
        }
    }

    public void addItems(int[] arr) {
        for (int i = 0; i < arr.length; i++) {
            addItem(arr[i]);
        }
    }

    /**
     * A gap of 1 has no group rows to fade in, so the end is reported at once. Any larger gap
     * starts the fade.
     */
    public void applyGap(int gap) {
        this.gap = gap;
        requestLayout();
        if (this.gap != 1) {
            gapAnimator.start();
            animState = 4;
        } else {
            if (animEndListener != null) {
                animEndListener.animEnd(this);
            }
        }
    }

    public void resetItems(int[] arr) {
        removeAllViews();
        addItems(arr);
    }

    /**
     * idx is a group number from 0 to gap-1, matched against the group loop in onDraw.
     */
    public void setHighlightIndex(int idx) {
        highlightIndex = idx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int childCount = getChildCount();
        // Group i holds indices i, i+gap, i+2*gap and so on, each drawn under its own column on
        // row i+1. With gap 3, group 1 of 8 items is indices 1, 4 and 7 at y = topBlank +
        // 2*(childHeight+verticalMargin).
        if (gap > 1) {
            for (int i = 0; i < gap; i++) {
                if (i == highlightIndex) {
                    // setColor also resets alpha, which drawBox then reapplies during the fade.
                    fillPaint.setColor(getResources().getColor(R.color.text_color_code_highlight));
                } else {
                    fillPaint.setColor(getResources().getColor(R.color.app_common_color));
                }
                for (int j = i; j < childCount; j = j + gap) {
                    int x = (childWidth + horizontalMargin) * j;
                    int y = topBlank + childHeight + verticalMargin + (childHeight + verticalMargin) * i;
                    drawItem(canvas, (TextView) getChildAt(j), x, y);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Slot i sits at x = i*(childWidth+horizontalMargin), y = topBlank. Only the boxes taking
        // part in an insert are offset.
        int startX = 0, startY = 0;
        int childCount = getChildCount();
        startY = topBlank;
        // During the gap fade (4) the main row stays where it is at rest.
        if (animState == 0 || animState == 4) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.layout(startX, startY, startX + childWidth, startY + childHeight);
                startX += childWidth + horizontalMargin;
            }
        } else if (animState == 1) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (fromIndex == i) {
                    // The box rises by up to topBlank, so at full fraction it sits at y = 0, the
                    // height the slide phase keeps it at.
                    int top = (int) (- topBlank * animFraction);
                    child.layout(startX, startY + top, startX + childWidth, startY + top + childHeight);
                } else {
                    child.layout(startX, startY, startX + childWidth, startY + childHeight);
                }
                startX += childWidth + horizontalMargin;
            }
        } else if (animState == 2) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (fromIndex == i) {
                    // With from 7, to 1 and fraction 0.5, the offset is -6*0.5 = -3 slots, so the
                    // box is halfway left.
                    int left = (int) ((toIndex - fromIndex) * (childWidth + horizontalMargin) * animFraction);
                    child.layout(startX + left, 0, startX + childWidth + left, childHeight);
                } else if ((i - toIndex) % gap == 0 && i < fromIndex && i >= toIndex) {
                    int left = (int) ((childWidth + horizontalMargin) * gap * animFraction);
                    child.layout(startX + left, startY, startX + childWidth + left, startY + childHeight);
                } else {
                    child.layout(startX, startY, startX + childWidth, startY + childHeight);
                }
                startX += childWidth + horizontalMargin;
            }
        } else if (animState == 3) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (fromIndex == i) {
                    // The slide is complete, so the full offset is used and only the height
                    // changes, dropping back to topBlank.
                    int left = (toIndex - fromIndex) * (childWidth + horizontalMargin);
                    int top = (int) (topBlank * animFraction);
                    child.layout(startX + left, top, startX + childWidth + left, top + childHeight);
                } else if ((i - toIndex) % gap == 0 && i < fromIndex && i >= toIndex) {
                    int left = (childWidth + horizontalMargin) * gap;
                    child.layout(startX + left, startY, startX + childWidth + left, startY + childHeight);
                } else {
                    child.layout(startX, startY, startX + childWidth, startY + childHeight);
                }
                startX += childWidth + horizontalMargin;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The height fits the main row plus n/2 group rows, which is enough for any gap up to n/2.
        // For example, 10 items give width 10*childWidth + 9*horizontalMargin and height topBlank
        // + 6*(childHeight+verticalMargin).
        int desiredCount = (childCount / 2) + 1;
        setMeasuredDimension(childWidth * childCount + horizontalMargin * (childCount - 1),
                topBlank + desiredCount * (childHeight + verticalMargin));
    }

    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    /**
     * Unlike applyGap, this sets the gap with no fade and no listener call.
     */
    public void setGap(int gap) {
        this.gap = gap;
        requestLayout();
    }

    public void setGapAnimDuring(int during) {
        gapAnimator.setDuration(during);
    }

    /**
     * The insert phases keep their share of the -30..130 range whatever the duration.
     */
    public void setInsertAnimDuring(int during) {
        insertAnimator.setDuration(during);
    }
}
