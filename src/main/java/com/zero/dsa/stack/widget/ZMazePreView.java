/*
 * Draws a small, non-interactive picture of a maze grid: each cell equal to 1 is filled with the
 * app colour and every other cell is left blank. The view sizes itself to fit the grid exactly and
 * shows nothing until setArrays supplies data.
 */
package com.zero.dsa.stack.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.plsf.soxdlelle.baidu.R;

public class ZMazePreView extends View {

    private int[][] maze;
    private int blockSize;
    private Paint paint;

    public ZMazePreView(Context context) {
        this(context, null);
    }

    public ZMazePreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZMazePreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(attrs);
    }

    private void initPaint(AttributeSet attrs) {
        setWillNotDraw(false);
        Resources res = getResources();
        blockSize = res.getDimensionPixelSize(R.dimen.maze_pre_view_child_side_length);
        paint = new Paint();
        paint.setColor(res.getColor(R.color.app_common_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maze != null) {
            // The grid is treated as square: the first row's length sets both the number of
            // columns and the number of rows drawn.
            int size = maze[0].length;
            for (int col = 0; col < size; col++) {
                for (int row = 0; row < size; row++) {
                    int left = col * blockSize;
                    int top = row * blockSize;
                    if (maze[row][col] == 1) {
                        canvas.drawRect(left, top, left + blockSize, top + blockSize, paint);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (maze == null) {
            setMeasuredDimension(0, 0);
        } else {
            int size = maze[0].length;
            // Example: a 10 by 10 maze with blockSize 12 px measures 120 by 120 px. A null maze
            // measures zero, so the view takes no space.
            setMeasuredDimension(blockSize * size, blockSize * size);
        }
    }

    public void setArrays(int[][] maze) {
        this.maze = maze;
        invalidate();
    }

}
