/*
 * Drawing and view helpers for the data-structure screens: a full-width divider view, a blinking
 * text highlight driven by a ValueAnimator, and a line with a filled triangular arrowhead.
 * drawArrow gets its two head corners from rotateVector, which turns the shaft direction by ± the
 * head angle and rescales it to the head length.
 */
package com.zero.dsa.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.list.widget.AnimEndListener;

public class ViewHelper {
    public static View createDivider(Context context) {
        View divider = new View(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.divider_height));
        divider.setLayoutParams(params);
        divider.setBackgroundColor(context.getResources().getColor(R.color.divider_color));
        return divider;
    }

    public static void startColorAnimation(final Context context, final TextView textView, int duration, final AnimEndListener listener) {
        // The animator counts from 0 to 100 over the duration; the update listener maps those
        // values to colour bands.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Values 1–24 and 51–75 are grey and the rest are highlighted, so the text flashes
                // twice. Because the default interpolator eases in and out, the bands are not
                // equal slices of time.
                if ((value > 0 && value < 25) || (value > 50 && value <= 75)) {
                    textView.setTextColor(context.getResources().getColor(R.color.text_color_grey));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.text_color_code_highlight));
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes visible only when the animation starts, so callers can keep it
                // hidden until then.
                textView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    // The same TextView is handed back so the listener can tell which view
                    // finished.
                    listener.animEnd(textView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    public static void drawArrow(Canvas canvas, int startX, int startY, int endX, int endY, Paint paint) {
        // Head sides are 8 by 3.5: angle atan(3.5/8) ≈ 23.6°, length sqrt(76.25) ≈ 8.73 px. For a
        // line (0,0)->(100,0) the corners are (92,-3.5) and (92,3.5), drawn as (92,-3) and (92,3)
        // after int truncation.
        double headAngle = Math.atan((3.5 / 8));
        double length = Math.sqrt(8 * 8 + 3.5 * 3.5);
        // The shaft vector is turned both ways by the head angle and subtracted from the tip,
        // placing both corners behind the tip on either side of the line.
        double[] vector1 = rotateVector(endX - startX, endY - startY, headAngle, true, length);
        double[] vector2 = rotateVector((endX - startX), (endY - startY), -headAngle, true, length);
        double x1 = endX - vector1[0];//(x,y)是第一条边端点
        double y1 = endY - vector1[1];
        double x2 = endX - vector2[0];//(x,y)是第二条边段点 。
        double y2 = endY - vector2[1];

        // The shaft is stroked with the same paint as the head; the paint's style decides whether
        // the triangle is filled.
        canvas.drawLine(startX, startY, endX, endY, paint);//绘制方向线

        Path path = new Path();//绘制方向箭头（路径）
        path.moveTo(endX, endY);
        path.lineTo((int) x1, (int) y1);
        path.lineTo((int) x2, (int) y2);
        // Closing the path makes a triangle from the tip and the two corners.
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * Rotates (x, y) by angle radians. Only with isChLen true is the result filled, scaled to
     * newLen; otherwise {0, 0} is returned. A zero vector gives NaN, which casts to int as 0.
     */
    public static double[] rotateVector(int x, int y, double angle, boolean isChLen, double newLen) {

        // This is the standard 2D rotation; on screen, where y points down, a positive angle turns
        // clockwise.
        double vx = x * Math.cos(angle) - y * Math.sin(angle);
        double vy = x * Math.sin(angle) + y * Math.cos(angle);

        double[] result = new double[2];
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            result[0] = vx / d * newLen;
            result[1] = vy / d * newLen;
        }

        return result;
    }
}
