// Stand-in for the MagicIndicator tab-strip library (not served): a small working tab strip,
// one title per page in a row with an optional line under the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** A line along the bottom edge under the selected title. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title; any other mode spans only the title's content. */
    public static final int MODE_MATCH_EDGE = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private int mode = MODE_MATCH_EDGE;
    private int[] colors = new int[0];
    private View title;
    private int index;

    public LinePagerIndicator(Context context) {
        super(context);
        // Fixed at 3dp; the real indicator lets setLineHeight change it.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** One colour per title in turn. */
    public void setColors(int... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void onTitleSelected(View title, int index) {
        this.title = title;
        this.index = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (title == null || colors.length == 0) {
            return;
        }
        int left = title.getLeft();
        int right = title.getRight();
        if (mode != MODE_MATCH_EDGE && title instanceof ViewGroup && ((ViewGroup) title).getChildCount() > 0) {
            View content = ((ViewGroup) title).getChildAt(0);
            left += content.getLeft();
            right = left + content.getWidth();
        }
        paint.setColor(colors[index % colors.length]);
        // Draws a square-cornered line that jumps to the new title; the real one interpolates
        // position and colour while scrolling and can round corners.
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
