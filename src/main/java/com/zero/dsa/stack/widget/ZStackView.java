/*
 * Draws a vertical stack: child views are laid out bottom to top between two side walls and a
 * bottom bar, with an optional "top" arrow on the left pointing at the highest child. push adds a
 * child and animatePop targets the last one. Each runs a ValueAnimator that updates the shared
 * animFraction and invalidates the view, and onDraw uses state to fade that child and slide the
 * arrow. onAnimationEnd notifies the AnimEndListener and, for a pop, removes the last child.
 * addItem and pop change children directly without animation, and a draggable stack can be moved
 * vertically by touch.
 */
package com.zero.dsa.stack.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.ui.ScreenUtils;
import com.zero.dsa.ui.ViewHelper;

/**
 * Description : 堆栈
 */
public class ZStackView extends ViewGroup implements ValueAnimator.AnimatorListener {
    /**
     * 孩子间的水平间距
     */
    private int horizontalMargin;
    /**
     * 孩子间的垂直间距
     */
    private int verticalMargin;
    /**
     * 线的宽度
     */
    private int borderWidth;
    /**
     * 线的高度
     */
    private int borderHeight;
    /**
     * 孩子的宽度
     */
    private int childWidth;
    /**
     * 孩子的高度
     */
    private int childHeight;
    /**
     * 顶部偏移量
     */
    private int topOffset;
    /**
     * 箭头的长度
     */
    private int arrowLength;
    /**
     * 是否设置箭头
     */
    private boolean arrowEnabled;
    /**
     * 是否可以拖拽
     */
    private boolean draggable;
    /**
     * 动画系数
     */
    private float animFraction;
    /**
     * 动画结束时的状态
     */
    private int state;
    /**
     * 属性动画
     */
    private ValueAnimator pushAnimator, popAnimator;
    /**
     * Stroke paint used only for the "top" arrow. The walls and bottom bar are filled with
     * fillPaint.
     */
    private Paint borderPaint;
    private Paint fillPaint;
    /**
     * Starts at the "top" label size, and drawBorders switches it to the "Empty" size when there
     * are no children.
     */
    private Paint textPaint;
    //动画结束后的操作接口
    private AnimEndListener animEndListener;
    /**
     * 上次touch的y坐标
     */
    private int lastTouchY;

    public ZStackView(Context context) {
        this(context, null);
    }

    public ZStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init reads dimensions and styled attributes, so it must run before any measure, layout
        // or draw uses them.
        init(attrs);
    }

    private void drawBorders(Canvas canvas) {
        int l, t, r, b;
        // With the arrow enabled, the left wall starts after the arrowLength column used by
        // drawTop.
        if (arrowEnabled) {
            l = arrowLength;
            t = 0;
            r = l + borderWidth;
            b = getMeasuredHeight();
            canvas.drawRect(l, t, r, b, fillPaint);

            // The right wall sits past the left wall, the child width and a margin on each side.
            // For example, with arrowLength 40, borderWidth 4, childWidth 60 and margin 8, it
            // starts at 40 + 4 + 60 + 16 = 120.
            l = arrowLength + borderWidth + childWidth + horizontalMargin * 2;
            t = 0;
            r = l + borderWidth;
            b = getMeasuredHeight();
            canvas.drawRect(l, t, r, b, fillPaint);
        } else {
            l = 0;
            t = 0;
            r = l + borderWidth;
            b = getMeasuredHeight();
            canvas.drawRect(l, t, r, b, fillPaint);

            l = borderWidth + childWidth + horizontalMargin * 2;
            t = 0;
            r = l + borderWidth;
            b = getMeasuredHeight();
            canvas.drawRect(l, t, r, b, fillPaint);
        }
        /*===============
         * 绘制底部,长的根据宽度设置
         ==================*/
        if (arrowEnabled) {
            // The bar starts at the left wall's x and is measuredWidth long, so with the arrow
            // enabled it reaches past the view's right edge.
            l = arrowLength;
            t = getMeasuredHeight() - borderHeight;
            r = l + getMeasuredWidth();
            b = t + borderHeight;
            canvas.drawRect(l, t, r, b, fillPaint);
        } else {
            l = 0;
            t = getMeasuredHeight() - borderHeight;
            r = l + getMeasuredWidth();
            b = t + borderHeight;
            canvas.drawRect(l, t, r, b, fillPaint);
        }

        // "Empty" is centred between the walls and placed at half the measured height. An empty
        // stack is measured with room for one slot.
        if (getChildCount() == 0) {
            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.stack_empty_text_size));
            Rect bounds = new Rect();
            String str = "Empty";
            textPaint.getTextBounds(str, 0, str.length(), bounds);

            int x, y;
            if (arrowEnabled) {
                x = (childWidth + horizontalMargin * 2 - bounds.width()) / 2 + arrowLength + borderWidth;
                y = getMeasuredHeight() / 2;
                canvas.drawText(str, x, y, textPaint);
            } else {
                x = (childWidth + horizontalMargin * 2 - bounds.width()) / 2 + borderWidth;
                y = getMeasuredHeight() / 2;
                canvas.drawText(str, x, y, textPaint);
            }

        }
    }

    private void init(AttributeSet attrs) {
        // Without this, the ViewGroup would skip onDraw and the walls and arrow would never
        // appear.
        setWillNotDraw(false);
        horizontalMargin = getResources().getDimensionPixelSize(R.dimen.stack_horizontal_margin);
        verticalMargin = getResources().getDimensionPixelSize(R.dimen.stack_vertical_margin);
        borderWidth = getResources().getDimensionPixelSize(R.dimen.stack_border_width);
        borderHeight = getResources().getDimensionPixelSize(R.dimen.stack_border_height);
        childWidth = getResources().getDimensionPixelSize(R.dimen.stack_child_width);
        childHeight = getResources().getDimensionPixelSize(R.dimen.stack_child_height);
        topOffset = getResources().getDimensionPixelSize(R.dimen.stack_top_offset);
        arrowLength = getResources().getDimensionPixelSize(R.dimen.stack_arrow_length);
        // Without attributes, for example when built from code, arrowEnabled and draggable keep
        // their default false. When inflated, the arrow defaults to on and dragging to off.
        if (null != attrs) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ZStackView);
            arrowEnabled = ta.getBoolean(R.styleable.ZStackView_arrowEnabled, true);
            draggable = ta.getBoolean(R.styleable.ZStackView_draggable, false);
            ta.recycle();
        }

        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.app_common_color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 2.0F));

        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.app_common_color));

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.app_common_color));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.stack_top_text_size));

        initAnimators();
    }

    private void drawTop(Canvas canvas) {
        // The last child always sits at topOffset (see onLayout), so this y is the vertical centre
        // of the top item.
        int childTop = topOffset + childHeight / 2;
        int startX = arrowLength - ScreenUtils.dpToPx(getContext(), 1.0F);
        int startY;
        int endX = 0;
        /*===============
         * 入栈时,显示动画
         ================*/
        int endY;
        if (state == 2) {//push元素动画
            // During a push, animFraction rises from 0 to 1, so the arrow starts one childHeight
            // lower, at the previous top item, and rises to the new one. For example, with
            // childHeight 50 the offset is 50, then 25, then 0.
            int delta = (int) (childHeight * (1 - animFraction));
            startY = childTop + delta;
            endY = childTop + delta;
        } else if (state == 3) {//pop元素动画
            // During a pop, animFraction falls from 1 to 0, so the arrow moves from the removed
            // item down one childHeight to the item below it.
            int delta = (int) (childHeight * (1 - animFraction));
            startY = childTop + delta;
            endY = childTop + delta;
        } else {
            startY = childTop;
            endY = childTop;
        }

        // Horizontal arrow from x = 0 to 1dp short of arrowLength, so it ends just before the left
        // wall.
        ViewHelper.drawArrow(canvas, endX, startY, startX, endY, borderPaint);
        Rect bounds = new Rect();
        String str = "top";
        textPaint.getTextBounds(str, 0, str.length(), bounds);
        // The label is centred over the arrow's column, with its baseline half a child height
        // above the arrow.
        int x = endX + (arrowLength - bounds.width()) / 2;
        canvas.drawText(str, x, startY - childHeight / 2, textPaint);
    }

    private void initAnimators() {
        // Both animations last 1200 ms unless setAnimDuring changes them.
        pushAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1200);
        // Each frame stores the animated value for onDraw and schedules a redraw.
        pushAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        pushAnimator.addListener(this);

        //元素出栈动画
        popAnimator = ValueAnimator.ofFloat(1, 0).setDuration(1200);
        popAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        popAnimator.addListener(this);
    }

    /**
     * 出栈，没有动画
     */
    public void pop() {
        // Removes the top item without animation or notifying the listener, and does nothing on an
        // empty stack.
        if (getChildCount() > 0) {
            removeViewAt(getChildCount() - 1);
        }
    }

    /**
     * 直接添加孩子
     *
     * @param item
     */
    public void addItem(CharSequence item) {
        // Adds a new top item with fixed slot dimensions. state is not changed, so nothing fades
        // and the arrow jumps straight to the new top.
        int width = getResources().getDimensionPixelSize(R.dimen.stack_child_width);
        int height = getResources().getDimensionPixelSize(R.dimen.stack_child_height);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        View child = inflater.inflate(R.layout.include_stack_child_layout, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        TextView tv = child.findViewById(R.id.tv);
        tv.setText(item);
        child.setLayoutParams(lp);
        addView(child);
    }

    /**
     * 出栈
     */
    public void animatePop() {
        // Does nothing when empty. The child stays in place while it fades and is removed only
        // when the animation ends.
        if (getChildCount() > 0) {
            popAnimator.start();
            state = 3;
        }
    }

    /**
     * 入栈
     */
    public void push(CharSequence item) {
        int width = getResources().getDimensionPixelSize(R.dimen.stack_child_width);
        int height = getResources().getDimensionPixelSize(R.dimen.stack_child_height);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        View child = inflater.inflate(R.layout.include_stack_child_layout, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        TextView tv = child.findViewById(R.id.tv);
        tv.setText(item);
        child.setLayoutParams(lp);
        addView(child);

        // The child is added first, so the animation fades in the new last child and moves the
        // arrow up onto it.
        pushAnimator.start();
        state = 2;
    }

    public void clear() {
        // On Android, cancelling a running animator still reaches onAnimationEnd. So a pending
        // push notifies the listener, and a pending pop also removes its child, before all
        // remaining children are removed.
        popAnimator.cancel();
        pushAnimator.cancel();
        removeAllViews();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Both cases notify the listener before resetting state. For a pop, the listener therefore
        // runs while the popped child is still attached.
        switch (state) {
            case 2://入栈
                if (null != animEndListener) {
                    animEndListener.animEnd(this);
                }
                state = -1;
                break;
            case 3://出栈
                if (null != animEndListener) {
                    animEndListener.animEnd(this);
                }
                state = -1;
                // Removes the top item, which popAnimator left at alpha 0.
                removeViewAt(getChildCount() - 1);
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
        // Push and pop both change the last child's alpha: fading in from 0 to 1 for a push and
        // fading out from 1 to 0 for a pop.
        if (state == 2) {//元素被添加
            getChildAt(count - 1).setAlpha(animFraction);
        } else if (state == 3) {//出栈
            getChildAt(count - 1).setAlpha(animFraction);
        }
        drawBorders(canvas);
        // The arrow needs at least one child to point at and a reserved arrow column.
        if (count > 0 && arrowEnabled) {
            drawTop(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        int cl;
        // Children start after the optional arrow column, the left wall and one margin, matching
        // the wall positions in drawBorders.
        if (arrowEnabled) {
            //有箭头
            cl = arrowLength + borderWidth + horizontalMargin;
        } else {
            cl = borderWidth + horizontalMargin;
        }
        /*===================
         * 压栈方式的控制
         ======================*/
        int ct = (childHeight + verticalMargin) * (count - 1) + topOffset;
        // Child 0 goes lowest and each later child sits one slot higher, so the last child is at
        // topOffset. For example, with 3 children, height 50, margin 10 and topOffset 30, the tops
        // are 150, 90 and 30.
        for (int i = 0; i < count; i++) {
            getChildAt(i).layout(cl, ct, cl + childWidth, ct + childHeight);
            ct -= childHeight + verticalMargin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // The requested specs are ignored. An empty stack still reserves one slot's height so that
        // "Empty" has room.
        if (count < 1) {
            int width, height;
            if (arrowEnabled) {
                width = arrowLength + (borderWidth + horizontalMargin) * 2 + childWidth;
                height = borderHeight + (childHeight + verticalMargin) + topOffset;
            } else {
                width = (borderWidth + horizontalMargin) * 2 + childWidth;
                height = borderHeight + (childHeight + verticalMargin) + topOffset;
            }
            setMeasuredDimension(width, height);
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            int width;
            if (arrowEnabled) {
                width = (borderWidth + horizontalMargin) * 2 + childWidth + arrowLength;
            } else {
                width = (borderWidth + horizontalMargin) * 2 + childWidth;
            }
            // For example, with 3 children of height 50, margin 10, topOffset 30 and a 6-pixel
            // bottom bar, the height is 6 + 180 + 30 = 216.
            int height = borderHeight + (childHeight + verticalMargin) * count + topOffset;
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // lastTouchY is set only on ACTION_DOWN. getY is relative to this view, so moving the view
        // by the finger's offset keeps that offset measured from the down point.
        if (draggable) {
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int move = y - lastTouchY;
                    // Shifts the view's own bounds vertically. Left and right are unchanged.
                    layout(getLeft(), getTop() + move, getRight(), getBottom() + move);
                    break;
                default:
                    break;
            }
        }
        // Every touch event is consumed, even when dragging is off.
        return true;
    }

    /**
     * Sets the same duration on both animators, replacing the initial 1200 ms.
     */
    public void setAnimDuring(int during) {
        popAnimator.setDuration(during);
        pushAnimator.setDuration(during);
    }

    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }
}
