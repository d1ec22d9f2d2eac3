/*
 * The Builder writes straight into one overlay; show() adds the tip, hidden, into the overlay,
 * puts the overlay over the activity's decor view and waits for a global layout. onGlobalLayout
 * computes the padded hole in overlay coordinates, places the tip and redraws, and onDraw fills
 * the shadow and erases the hole. The context must be an Activity and the target set before
 * show(), as both are used without checks.
 */
package com.zero.dsa.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A full-window overlay in the shadow colour with a hole of the given shape around the target
 * view, and a tip view placed beside it by direction and offset. The hole and the tip are placed
 * once the target is laid out, so show() may be called before layout. A tap calls the callback.
 */
public class GuideView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    public enum Direction {
        LEFT_BOTTOM, RIGHT_BOTTOM, BOTTOM, TOP
    }

    public enum GuideShape {
        CIRCULAR, RECTANGULAR
    }

    public interface GuideCallback {
        void onGuideClick();
    }

    private View targetView;
    private View tipView;
    private Direction direction = Direction.BOTTOM;
    private GuideShape shape = GuideShape.CIRCULAR;
    private int offsetX;
    private int offsetY;
    private int shadowColor;
    private GuideCallback callback;

    /**
     * CLEAR mode erases pixels to transparent, so drawing the hole with it cuts through the shadow
     * already painted.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays null until a layout with non-zero sizes has been seen; until then onDraw paints only
     * shadow.
     */
    private RectF hole;

    private GuideView(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default; without this the shadow and hole would never be
        // drawn.
        setWillNotDraw(false);
        // Gives the view its own offscreen layer so CLEAR erases only this view's shadow and the
        // screen beneath shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Being clickable, the overlay takes every tap over the whole window, including taps
        // inside the hole.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onGuideClick();
                }
            }
        });
    }

    public void show() {
        if (getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        // The tip joins the overlay once, invisible so it cannot show at the top-left corner
        // before placeTip moves it.
        if (tipView != null && tipView.getParent() == null) {
            addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tipView.setVisibility(INVISIBLE);
        }
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void dismiss() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Either view not yet measured: keep listening for a later layout pass.
        if (targetView.getWidth() == 0 || getWidth() == 0) {
            return;
        }
        // Unregistered so the hole and tip are placed once; later layout changes do not move them.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationInWindow(target);
        getLocationInWindow(self);
        // Target bounds relative to the overlay: a target at (100, 300) in the window with the
        // overlay at (0, 24) gives top-left (100, 276).
        Rect rect = new Rect(target[0] - self[0], target[1] - self[1],
                target[0] - self[0] + targetView.getWidth(), target[1] - self[1] + targetView.getHeight());
        hole = new RectF(rect);
        // Six dp of padding; at density 2 that is 12 px.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        if (shape == GuideShape.CIRCULAR) {
            // A circle spanning the longer side plus padding: an 80 by 40 target with 12 px
            // padding gets radius 52 around its centre.
            float radius = Math.max(rect.width(), rect.height()) / 2F + pad;
            hole.set(rect.exactCenterX() - radius, rect.exactCenterY() - radius,
                    rect.exactCenterX() + radius, rect.exactCenterY() + radius);
        } else {
            // A negative inset grows the rectangle by the padding on every side.
            hole.inset(-pad, -pad);
        }
        if (tipView != null) {
            placeTip();
        }
        invalidate();
    }

    private void placeTip() {
        // The tip has not been laid out yet, so it is measured here, at most the overlay's size,
        // to know its width and height.
        tipView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        int w = tipView.getMeasuredWidth();
        int h = tipView.getMeasuredHeight();
        int left;
        int top = (int) hole.bottom;
        switch (direction) {
            // LEFT_BOTTOM aligns right edges so the tip extends leftwards below the hole;
            // RIGHT_BOTTOM aligns left edges so it extends rightwards; TOP centres it with its
            // bottom on the hole's top.
            case LEFT_BOTTOM:
                left = (int) hole.right - w;
                break;
            case RIGHT_BOTTOM:
                left = (int) hole.left;
                break;
            case TOP:
                left = (int) hole.centerX() - w / 2;
                top = (int) hole.top - h;
                break;
            default:
                left = (int) hole.centerX() - w / 2;
                break;
        }
        // Offsets apply before clamping, so the tip stays inside the overlay: width 1080, tip 400
        // and left 900 give 680; a tip wider than the overlay starts at 0.
        left = Math.max(0, Math.min(getWidth() - w, left + offsetX));
        // For TOP the vertical offset is subtracted, so a positive offset always moves the tip
        // away from the hole.
        top = Math.max(0, Math.min(getHeight() - h, top + (direction == Direction.TOP ? -offsetY : offsetY)));
        // The cast holds because show() added the tip with this class's LayoutParams.
        LayoutParams params = (LayoutParams) tipView.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        tipView.setLayoutParams(params);
        tipView.setVisibility(VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(shadowColor);
        if (hole == null) {
            return;
        }
        if (shape == GuideShape.CIRCULAR) {
            canvas.drawOval(hole, clearPaint);
        } else {
            canvas.drawRect(hole, clearPaint);
        }
    }

    /**
     * Every setter writes into the single view made in the constructor and build() hands back that
     * same instance, so one builder yields one overlay; unset fields keep BOTTOM, CIRCULAR and a
     * shadow colour of 0, fully transparent.
     */
    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View targetView) {
            guideView.targetView = targetView;
            return this;
        }

        public Builder setTipView(View tipView) {
            guideView.tipView = tipView;
            return this;
        }

        public Builder setDirection(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public Builder setGuideShape(GuideShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setShadowColor(int color) {
            guideView.shadowColor = color;
            return this;
        }

        public Builder setCallback(GuideCallback callback) {
            guideView.callback = callback;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
