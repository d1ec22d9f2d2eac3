/*
 * Draws a row of numbered item boxes with animated low, mid and high markers above them and a
 * blinking key comparison below the mid item. Callers fill it with addItem, set the target with
 * setKeyword, then call moveIndices for each step. moveIndices starts shiftAnimator, which slides
 * the markers from their previous indices; its end clears the shifts and starts fadeAnimator,
 * which blinks the hint and then calls the AnimEndListener. onDraw reads the index, shift and fade
 * fields on each invalidate.
 */
package com.zero.dsa.search.widget;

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
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.ui.ViewHelper;

public class ZSearchView extends ViewGroup {
    /**
     * Pixel sizes read from dimension resources in init; item i's left edge is i * (itemWidth +
     * itemMargin).
     */
    private int itemWidth;
    private int itemHeight;
    private int itemMargin;
    private int arrowHeight;
    private int bottomTextMargin;
    private int textSize;

    private Paint textPaint;
    private Paint linePaint;
    private Paint hintPaint;

    private int keyword;

    /**
     * -1 means no step yet; onDraw draws markers only once lowIndex is not -1.
     */
    private int lowIndex = -1;
    private int highIndex = -1;
    private int midIndex = -1;
    private int midValue;

    /**
     * Signed distance in items from the previous index to the current one, set by moveIndices and
     * reset to 0 when the shift animation ends.
     */
    private int lowShift = 0;
    private int midShift = 0;
    private int highShift = 0;

    private ValueAnimator shiftAnimator;
    /**
     * Goes from 1 to 0 during the shift, scaling how much of each shift is still added to the
     * marker position.
     */
    private float shiftFraction;

    private ValueAnimator fadeAnimator;
    /**
     * Hint opacity; it stays 1 after the fade finishes, so the last hint remains until the next
     * moveIndices sets it to 0.
     */
    private float fadeAlpha;

    private AnimEndListener animEndListener;

    public ZSearchView(Context context) {
        this(context, null);
    }

    public ZSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // ViewGroup skips onDraw by default; clearing this flag lets the markers and hint be
        // drawn.
        setWillNotDraw(false);
        Resources res = getResources();
        itemWidth = res.getDimensionPixelSize(R.dimen.search_view_child_width);
        itemHeight = res.getDimensionPixelOffset(R.dimen.search_view_child_height);
        itemMargin = res.getDimensionPixelSize(R.dimen.search_view_child_margin);
        arrowHeight = res.getDimensionPixelSize(R.dimen.search_view_arrow_height);
        bottomTextMargin = res.getDimensionPixelSize(R.dimen.search_view_bottom_text_margin);
        textSize = res.getDimensionPixelSize(R.dimen.search_view_text_size);

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(res.getColor(R.color.text_color_code_highlight));

        linePaint = new Paint();
        linePaint.setColor(res.getColor(R.color.text_color_code_highlight));
        linePaint.setStrokeWidth(2F);

        hintPaint = new Paint();
        hintPaint.setTextSize(textSize);
        hintPaint.setColor(res.getColor(R.color.text_color_code_highlight));

        createAnimators();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lowIndex != -1) {
            drawIndicators(canvas);
        }
        if (fadeAlpha > 0) {
            drawKeywordHint(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // Width fits count items with count - 1 gaps, e.g. 5 items of 40 px with 10 px margins
            // give 240 px; height adds three text heights to the arrow band and item height.
            setMeasuredDimension(itemWidth * count + itemMargin * (count - 1),
                    arrowHeight + itemHeight + textSize * 3);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // Items start below one text row for the marker labels plus the arrow band.
        int top = textSize + arrowHeight;
        int left = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + itemWidth, top + itemHeight);
            left += itemWidth + itemMargin;
        }
    }

    private void drawIndicators(Canvas canvas) {
        // The shift is the distance left to travel from the previous index, shrinking as shiftFraction goes to 0
        int lStartX = lowShift * (itemWidth + itemMargin);
        int mStartX = midShift * (itemWidth + itemMargin);
        int rStartX = highShift * (itemWidth + itemMargin);
        // Example with itemWidth 40 and margin 10: low moving from 0 to 3 gives lowShift -3 and
        // lStartX -150, so lX goes from 20 at fraction 1 to 170 at fraction 0. On the first step
        // the previous index is -1, so markers slide in from one slot left of item 0.
        int lX = lowIndex * (itemWidth + itemMargin) + itemWidth / 2 + (int) (lStartX * shiftFraction);
        int mX = midIndex * (itemWidth + itemMargin) + itemWidth / 2 + (int) (mStartX * shiftFraction);
        int rX = highIndex * (itemWidth + itemMargin) + itemWidth / 2 + (int) (rStartX * shiftFraction);
        ViewHelper.drawArrow(canvas, lX, textSize, lX, textSize + arrowHeight, linePaint);
        ViewHelper.drawArrow(canvas, rX, textSize, rX, textSize + arrowHeight, linePaint);
        ViewHelper.drawArrow(canvas, mX, textSize, mX, textSize + arrowHeight, linePaint);
        Rect lRect = new Rect();
        textPaint.getTextBounds("low", 0, "low".length(), lRect);
        Rect rRect = new Rect();
        textPaint.getTextBounds("high", 0, "high".length(), rRect);
        Rect mRect = new Rect();
        textPaint.getTextBounds("mid", 0, "mid".length(), mRect);
        int lTextLeft = lX - lRect.width() / 2;
        int rTextLeft = rX - rRect.width() / 2;
        int mTextLeft = mX - mRect.width() / 2;
        // Labels use their bounds height as baseline, placing them in the top text row centred
        // over each arrow.
        canvas.drawText("low", lTextLeft, lRect.height(), textPaint);
        canvas.drawText("mid", mTextLeft, mRect.height(), textPaint);
        canvas.drawText("high", rTextLeft, rRect.height(), textPaint);
    }

    private void createAnimators() {
        // Counts down so shiftFraction starts at the full previous offset and ends with the
        // markers on their new indices.
        shiftAnimator = ValueAnimator.ofFloat(1F, 0F);
        shiftAnimator.setDuration(2000);
        shiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shiftFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        shiftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the shifts matters because moveIndices keeps a shift when that index is
                // passed as -1; the fade starts only after the markers stop.
                lowShift = 0;
                midShift = 0;
                highShift = 0;
                fadeAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Keyframes 1, 0, 1, 0, 1 make the hint blink twice and finish fully visible.
        fadeAnimator = ValueAnimator.ofFloat(1F, 0F, 1F, 0F, 1F);
        fadeAnimator.setDuration(2000);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fadeAlpha = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This callback lets the listener continue the search, so one step lasts the 2000
                // ms shift plus the 2000 ms fade.
                if (animEndListener != null) {
                    animEndListener.animEnd(ZSearchView.this);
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

    private void drawKeywordHint(Canvas canvas) {
        String content;
        // Compares the keyword from setKeyword with the midValue from the last moveIndices.
        if (keyword > midValue) {
            content = "key > " + midValue;
        } else if (keyword < midValue) {
            content = "key < " + midValue;
        } else {
            content = "key = " + midValue;
        }
        Rect rect = new Rect();
        hintPaint.getTextBounds(content, 0, content.length(), rect);
        // Centres the hint under the mid item; e.g. keyword 23 with midValue 17 gives "key > 17".
        int left = midIndex * (itemWidth + itemMargin) + itemWidth / 2 - rect.width() / 2;
        int top = textSize + arrowHeight + itemHeight + bottomTextMargin;
        top += rect.height();
        hintPaint.setAlpha((int) (0xff * fadeAlpha));
        canvas.drawText(content, left, top, hintPaint);
    }

    public void addItem(int item) {
        // Inflated without a parent, so layout params are set explicitly before addView; the index
        // label is 1-based, from the child count before adding.
        View child = LayoutInflater.from(getContext()).inflate(R.layout.include_search_child, null);
        TextView tvNum = child.findViewById(R.id.tv_num);
        TextView tvIndex = child.findViewById(R.id.tv_index);
        tvNum.setText(String.valueOf(item));
        tvIndex.setText(String.valueOf(getChildCount() + 1));
        child.setLayoutParams(new LayoutParams(itemWidth, itemHeight));
        addView(child);
    }

    public void moveIndices(int lowIndex, int midIndex, int highIndex, int midValue) {
        // A -1 index keeps that marker's previous shift; a lowIndex of -1 also hides all markers
        // in onDraw.
        if (lowIndex != -1) {
            lowShift = this.lowIndex - lowIndex;
        }
        if (midIndex != -1) {
            midShift = this.midIndex - midIndex;
        }
        if (highIndex != -1) {
            highShift = this.highIndex - highIndex;
        }
        this.lowIndex = lowIndex;
        this.midIndex = midIndex;
        this.highIndex = highIndex;
        this.midValue = midValue;
        shiftAnimator.start();
        // Zeroed so the previous hint is hidden while the markers move; fadeAnimator raises it
        // again after the shift ends.
        fadeAlpha = 0;
    }

    public void setKeyword(int keyword) {
        // Read only by drawKeywordHint; setting it does not redraw.
        this.keyword = keyword;
    }

    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }
}
