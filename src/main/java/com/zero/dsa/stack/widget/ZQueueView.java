/*
 * Draws a horizontal queue whose items are inflated child views placed left to right between a top
 * and a bottom bar, with "front" and "rear" arrows above the first and last items. enqueue adds
 * the new child at the end and dequeue targets child 0. Each starts a ValueAnimator that writes
 * the shared animFraction and invalidates the view. onDraw then uses state and animFraction to
 * fade the affected child and slide the matching arrow. When the animation ends, onAnimationEnd
 * removes the dequeued child if there is one, clears state and notifies the optional
 * AnimEndListener.
 */
package com.zero.dsa.stack.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.ui.ScreenUtils;
import com.zero.dsa.ui.ViewHelper;

/**
 * 队列
 */
public class ZQueueView extends ViewGroup implements ValueAnimator.AnimatorListener{
    //水平边距
    private int horizontalMargin;
    //垂直边距
    private int verticalMargin;
    //边框高度
    private int borderHeight;
    //孩子的宽度
    private int childWidth;
    //孩子的高度
    private int childHeight;
    //偏移位置
    private int offset;
    // 箭头长度
    private int arrowLength;
    //文字大小
    private int textSize;
    //标记Empty的文字大小
    private int emptyTextSize;
    //动画系数
    private float animFraction;
    //动画结束时的状态
    private int state;
    //动画器
    private ValueAnimator pushAnimator;
    /**
     * pushAnimator runs 0 to 1 and popAnimator runs 1 to 0, both over 1500 ms. Both write the same
     * animFraction. The state field selects how it is read: 2 means an enqueue is running, 3 means
     * a dequeue is running, and 0 (the initial value) or -1 (after an animation ends) means idle.
     */
    private ValueAnimator popAnimator;

    private Paint arrowPaint;
    private Paint borderPaint;
    /**
     * Shared by the "Empty" label and the front/rear labels, so every drawing path sets its text
     * size before measuring or drawing.
     */
    private Paint textPaint;
    /**
     * Called from onAnimationEnd after both enqueue and dequeue. For a dequeue, child 0 is already
     * removed when it fires.
     */
    private AnimEndListener animEndListener;

    public ZQueueView(Context context) {
        this(context, null);
    }

    public ZQueueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZQueueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The top bar starts just below the label and arrow band (textSize + arrowLength) and the
     * bottom bar sits against the measured bottom. Both span the full measured width.
     */
    private void drawBorders(Canvas canvas) {
        int l = 0;
        int t = textSize + arrowLength;
        int r = l + getMeasuredWidth();
        int b = t + borderHeight;
        canvas.drawRect(l, t, r, b, borderPaint);

        l = 0;
        t = getMeasuredHeight() - borderHeight;
        r = l + getMeasuredWidth();
        b = t + borderHeight;
        canvas.drawRect(l, t, r, b, borderPaint);

        // With no children, onMeasure reserves one slot's height between the bars, and "Empty" is
        // centred horizontally in that space.
        if (getChildCount() == 0) {
            textPaint.setTextSize(emptyTextSize);
            Rect bounds = new Rect();
            String str = "Empty";
            textPaint.getTextBounds(str, 0, str.length(), bounds);
            int x = (getMeasuredWidth() - bounds.width()) / 2;
            // Baseline is the top of the channel (textSize + arrowLength + borderHeight), plus one
            // more borderHeight, plus half the channel's height (childHeight + 2 *
            // verticalMargin).
            int y = textSize + arrowLength + borderHeight * 2 + (childHeight + verticalMargin * 2) / 2;
            canvas.drawText(str, x, y, textPaint);
        }
    }

    private void init(AttributeSet attrs) {
        // A ViewGroup skips onDraw unless this flag is cleared, and the bars, labels and arrows
        // are all drawn there.
        setWillNotDraw(false);
        horizontalMargin = getResources().getDimensionPixelSize(R.dimen.queue_horizontal_margin);
        verticalMargin = getResources().getDimensionPixelSize(R.dimen.queue_vertical_margin);
        borderHeight = getResources().getDimensionPixelSize(R.dimen.queue_border_height);
        childWidth = getResources().getDimensionPixelSize(R.dimen.queue_child_width);
        childHeight = getResources().getDimensionPixelSize(R.dimen.queue_child_height);
        offset = getResources().getDimensionPixelOffset(R.dimen.queue_offset);
        arrowLength = getResources().getDimensionPixelSize(R.dimen.queue_arrow_length);
        textSize = getResources().getDimensionPixelSize(R.dimen.queue_text_size);
        emptyTextSize = getResources().getDimensionPixelSize(R.dimen.queue_empty_text_size);

        arrowPaint = new Paint();
        arrowPaint.setColor(getResources().getColor(R.color.app_common_color));
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 2.0F));

        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.app_common_color));

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.app_common_color));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.queue_text_size));

        initAnimators();
    }

    private void initAnimators() {
        /*==========================
         * 初始化pushAnim,popAnim属性动画
         ===========================*/
        //queue元素入队列动画
        pushAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1500);
        // Every frame copies the animated value into animFraction and requests a redraw, and
        // onDraw turns that value into child alpha and arrow offsets.
        pushAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // The view itself listens so that onAnimationEnd can finish the operation recorded in
        // state.
        pushAnimator.addListener(this);

        //queue元素出队列动画
        popAnimator = ValueAnimator.ofFloat(1, 0).setDuration(1500);
        popAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        popAnimator.addListener(this);
    }

    private void drawArrows(Canvas canvas) {
        int count = getChildCount();
        // Restores the label size, because drawBorders switches the same paint to emptyTextSize
        // whenever the queue was last drawn empty.
        textPaint.setTextSize(textSize);

        Rect frontBounds = new Rect();
        String frontStr = "front";
        textPaint.getTextBounds(frontStr, 0, frontStr.length(), frontBounds);
        Rect rearBounds = new Rect();
        String rearStr = "rear";
        textPaint.getTextBounds(rearStr, 0, rearStr.length(), rearBounds);

        // The front arrow's x position, at the center of child 0.
        int startX = offset;
        int frontX = childWidth / 2 + startX;
        // The arrow starts one pixel below the label height and is arrowLength - 1 long, so it
        // ends just above the top bar at textSize + arrowLength.
        int arrowTop = frontBounds.height() + 1;
        //进行队列后,进行动画
        if (state == 3 && count > 1) {
            // During a dequeue, animFraction falls from 1 to 0, so the front arrow slides from
            // child 0 toward child 1. For example, with childWidth 40 and horizontalMargin 10, it
            // is shifted by 0 at the start, 25 halfway and 50 at the end. This lines it up with
            // the new head once child 0 is removed.
            frontX += (int) ((childWidth + horizontalMargin) * (1 - animFraction));
        }

        ViewHelper.drawArrow(canvas, frontX, arrowTop, frontX, arrowTop + arrowLength - 1, arrowPaint);
        // Centre of the last child: offset + slot * (count - 1) + childWidth / 2. For example,
        // with 3 children, offset 20, width 40 and margin 10, this is 20 + 100 + 20 = 140.
        startX = offset + (childWidth + horizontalMargin) * (count - 1) + childWidth / 2;
        arrowTop = frontBounds.height() + 1;
        //添加元素后，动画
        if (state == 2 && count > 1) {
            // During an enqueue, animFraction rises from 0 to 1, so the rear arrow starts one slot
            // to the left, over the previous last child, and moves onto the new one.
            startX -= (int) ((childWidth + horizontalMargin) * (1 - animFraction));
        }
        ViewHelper.drawArrow(canvas, startX, arrowTop, startX, arrowTop + arrowLength - 1, arrowPaint);

        canvas.drawText(frontStr, frontX - frontBounds.width() / 2, frontBounds.height(), textPaint);
        // Both labels use the "front" text height as their baseline so they sit on one line, and
        // each is centred on its own arrow.
        canvas.drawText(rearStr, startX - rearBounds.width() / 2, frontBounds.height(), textPaint);
    }

    /**
     * 出队列
     */
    public void dequeue() {
        // State is set before start so that frames drawn during the animation fade child 0 and
        // move the front arrow. The child itself is removed only in onAnimationEnd.
        state = 3;
        popAnimator.start();
    }

    /**
     * 添加item，不使用动画
     *
     * @param item
     */
    public void appendItem(CharSequence item) {
        // Adds a child with fixed slot dimensions and leaves state untouched, so nothing fades or
        // slides. addView triggers a new measure and layout that widens the queue.
        int width = getResources().getDimensionPixelSize(R.dimen.queue_child_width);
        int height = getResources().getDimensionPixelSize(R.dimen.queue_child_height);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        View child = inflater.inflate(R.layout.include_queue_child_layout, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        child.setLayoutParams(lp);
        ((TextView) child.findViewById(R.id.tv_queue_data)).setText(item);
        addView(child);
    }

    /**
     * 入列
     *
     * @param item
     */
    public void enqueue(CharSequence item) {
        int width = getResources().getDimensionPixelSize(R.dimen.queue_child_width);
        int height = getResources().getDimensionPixelSize(R.dimen.queue_child_height);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        View child = inflater.inflate(R.layout.include_queue_child_layout, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        child.setLayoutParams(lp);
        ((TextView) child.findViewById(R.id.tv_queue_data)).setText(item);
        addView(child);

        // The new child is already added, so onDraw fades in the last child while the rear arrow
        // slides toward it.
        state = 2;
        pushAnimator.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only states 2 and 3 have work to finish. Resetting to -1 stops onDraw from changing
        // alpha and stops the arrows from using animFraction.
        switch (state) {
            case 2:
                state = -1;
                if (null != animEndListener) {
                    animEndListener.animEnd(this);
                }
                break;
            case 3:
                state = -1;
                // popAnimator ended with animFraction 0, so child 0 is fully transparent when it
                // is removed.
                removeViewAt(0);
                if (null != animEndListener) {
                    animEndListener.animEnd(this);
                }
                break;
            default:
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
        int count = getChildCount();
        // The enqueued last child fades in from 0 to 1, and the dequeued first child fades out
        // from 1 to 0.
        if (state == 2) {//元素被添加,显示添加动画
            getChildAt(count - 1).setAlpha(animFraction);
        } else if (state == 3) {//出队
            getChildAt(0).setAlpha(animFraction);
        }
        drawBorders(canvas);
        if (getChildCount() > 0) {
            // Arrows are skipped when empty because they are positioned from child 0 and the last
            // child.
            drawArrows(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int cl = offset;
        // Children sit below the label band, the arrows, the top bar and one vertical margin.
        int ct = textSize + arrowLength + borderHeight + verticalMargin;

        for (int i = 0; i < count; i++) {
            getChildAt(i).layout(cl, ct, cl + childWidth, ct + childHeight);
            // Each next child moves right by one slot (childWidth + horizontalMargin). The margin
            // follows every child, including the last.
            cl += childWidth + horizontalMargin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count < 1) {
            // The empty size is not taken from the measure specs. It leaves room for two child
            // widths plus the offsets on both sides.
            int width = childWidth * 2 + (offset) * 2;
            int height = borderHeight * 2 + childHeight + verticalMargin * 2 + textSize + arrowLength;
            setMeasuredDimension(width, height);
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // For example, 3 children with width 40, margin 10 and offset 20 give (40 + 10) * 3 +
            // 40 = 190. The height is the same as when empty.
            int width = (childWidth + horizontalMargin) * count + (offset) * 2;
            int height = borderHeight * 2 + childHeight + verticalMargin * 2 + textSize + arrowLength;
            setMeasuredDimension(width, height);
        }
    }

    /**
     * May be null, and onAnimationEnd checks for that before calling.
     */
    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }
}
