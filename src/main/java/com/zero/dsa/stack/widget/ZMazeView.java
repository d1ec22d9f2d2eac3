/*
 * Shows an editable maze as a square grid of ImageView children, one per MazeBlock, placed in
 * row-major order with row and column index labels along the top and left edges. The MazeBlock
 * array is shared by reference: onDraw reads each block's state to pick its look, clicks in edit
 * mode rewrite states, and highlightBlock or unhighlightBlock change a state and run a short
 * animator that redraws and then notifies the AnimEndListener. setMazeBlocks must be called first,
 * because it creates the children that measure, layout and draw index into.
 */
package com.zero.dsa.stack.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.list.widget.AnimEndListener;

public class ZMazeView extends ViewGroup {

    /**
     * Side length of one cell in pixels, taken from resources unless setSideLength overrides it.
     */
    private int blockSize;
    private int borderPadding;
    private int textSize;
    /**
     * Width and height of the glyph "8" in labelPaint, reserved as the label margin left of and
     * above the grid.
     */
    private int labelWidth;
    private int labelHeight;
    private Drawable blueDrawable;
    private Drawable whiteDrawable;
    private Drawable orangeDrawable;
    /**
     * Cells per side, taken from the first row of the maze; blockCount is its square.
     */
    private int size;
    private int blockCount;
    private MazeBlock[][] mazeBlocks;
    private ValueAnimator highlightAnimator, unhighlightAnimator;
    private Paint labelPaint;
    private AnimEndListener animEndListener;
    /**
     * Cell clicks toggle walls only while this is true.
     */
    private boolean editMode = false;

    public ZMazeView(Context context) {
        this(context, null);
    }

    public ZMazeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZMazeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void drawLabels(Canvas canvas) {
        // x advances one blockSize per column label and y one blockSize per row label. Example:
        // with blockSize 40 the column labels sit at x = labelWidth + 20, +60, +100, and so on.
        int size = mazeBlocks[0].length;
        int x = labelWidth + blockSize / 2;
        int y = labelHeight + borderPadding / 2;
        for (int i = 0; i < size; i++) {
            canvas.drawText(String.valueOf(i), x, y, labelPaint);
            x += blockSize;
        }
        x = borderPadding / 2;
        y = labelHeight + borderPadding + blockSize / 2;
        for (int i = 0; i < size; i++) {
            canvas.drawText(String.valueOf(i), x, y, labelPaint);
            y += blockSize;
        }
    }

    private void initView(AttributeSet attrs) {
        setWillNotDraw(false);
        Resources resources = getResources();
        blockSize = resources.getDimensionPixelSize(R.dimen.maze_view_child_side_length);
        borderPadding = resources.getDimensionPixelSize(R.dimen.maze_view_border_padding);
        blueDrawable = resources.getDrawable(R.drawable.dark_blue_stroke_blue_solid);
        orangeDrawable = resources.getDrawable(R.drawable.dark_blue_stroke_orange_solid);
        whiteDrawable = resources.getDrawable(R.drawable.dark_blue_stroke_white_solid);
        textSize = resources.getDimensionPixelSize(R.dimen.maze_view_text_size);
        initAnimators();
        labelPaint = new Paint();
        labelPaint.setColor(resources.getColor(R.color.app_common_color));
        labelPaint.setTextSize(textSize);
        labelPaint.setStrokeWidth(2);
        Rect rect = new Rect();
        String str = "8";
        // A single digit's bounds size the label margins.
        labelPaint.getTextBounds(str, 0, str.length(), rect);
        labelWidth = rect.width();
        labelHeight = rect.height();
    }

    private void initAnimators() {
        // Drawing never reads the animated value; the animators only invalidate each frame, so
        // they act as timers. The state is set before start, and the listener is told once the
        // duration has passed.
        highlightAnimator = ValueAnimator.ofFloat(0, 1);
        highlightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        highlightAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animEndListener != null) {
                    animEndListener.animEnd(ZMazeView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

        });
        // Default duration; setAnimDuring replaces it on both animators.
        highlightAnimator.setDuration(400);

        unhighlightAnimator = ValueAnimator.ofFloat(1, 0);
        unhighlightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        unhighlightAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animEndListener != null) {
                    animEndListener.animEnd(ZMazeView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

        });
        unhighlightAnimator.setDuration(400);
    }


    private ImageView getChildView() {
        // The view is inflated without a parent, so its blockSize-square LayoutParams are set here
        // by hand.
        ImageView block = (ImageView) LayoutInflater.from(getContext()).inflate(
                R.layout.maze_child_layout, null);
        block.setLayoutParams(new ViewGroup.LayoutParams(blockSize, blockSize));
        return block;
    }

    /**
     * Resets the states through MazeUtil and redraws, keeping the existing children.
     */
    public void resetBlocks() {
        MazeUtil.reset(mazeBlocks);
        invalidate();
    }

    public void highlightBlock(int row, int col) {
        // onDraw paints state 7 orange; the animator only times the step.
        mazeBlocks[row][col].state = 7;
        highlightAnimator.start();
    }

    public void unhighlightBlock(int row, int col) {
        // State 3 is drawn white, like any open cell.
        mazeBlocks[row][col].state = 3;
        unhighlightAnimator.start();
    }

    /**
     * Returns the live array, so changes made through it show on the next redraw.
     */
    public MazeBlock[][] getMazeBlocks() {
        return mazeBlocks;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mazeBlocks != null) {
            drawLabels(canvas);
            for (int row = 0; row < size; row++) {
                for (int col = 0; col < size; col++) {
                    // Children are indexed row-major: in a 5 by 5 maze, the cell at row 2, column
                    // 3 is child 13.
                    ImageView block = (ImageView) getChildAt(row * size + col);
                    MazeBlock arrayBlock = mazeBlocks[row][col];
                    // States 1 and 2 share the blue background, 7 is orange and all other states
                    // are white; states 5 and 6 also get the entrance and exit icons.
                    if (arrayBlock.state == 1 || arrayBlock.state == 2) {
                        block.setBackground(blueDrawable);
                    } else if (arrayBlock.state == 7) {
                        block.setBackground(orangeDrawable);
                    } else {
                        block.setBackground(whiteDrawable);
                    }
                    if (arrayBlock.state == 5) {
                        block.setImageResource(R.drawable.icon_entrance);
                    }
                    if (arrayBlock.state == 6) {
                        block.setImageResource(R.drawable.icon_exit);
                    }
                    // only walls and open cells can be toggled
                    if (arrayBlock.state == 1 || arrayBlock.state == 3) {
                        // A fresh listener is attached on every draw for these states.
                        block.setOnClickListener(new BlockClickListener(row, col));
                    }
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mazeBlocks != null) {
            for (int row = 0; row < size; row++) {
                for (int col = 0; col < size; col++) {
                    // Cells are offset by the padding plus the label size, leaving room for what
                    // drawLabels paints.
                    int left = borderPadding + labelWidth + col * blockSize;
                    int top = borderPadding + labelHeight + row * blockSize;
                    View block = getChildAt(row * size + col);
                    block.layout(left, top, left + blockSize, top + blockSize);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mazeBlocks == null) {
            setMeasuredDimension(0, 0);
        } else {
            // Example: 8 cells of 40 px with 10 px padding give a width of 320 + 20 + labelWidth,
            // and likewise for the height with labelHeight.
            setMeasuredDimension(size * blockSize + borderPadding * 2 + labelWidth, size
                    * blockSize
                    + borderPadding * 2 + labelHeight);
        }
    }

    public void setAnimDuring(int during) {
        highlightAnimator.setDuration(during);
        unhighlightAnimator.setDuration(during);
    }

    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    public void setIsEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setMazeBlocks(MazeBlock[][] mazeBlocks) {

        this.mazeBlocks = mazeBlocks;

        // Requires a non-null array with at least one row; its first row fixes the grid size.
        size = mazeBlocks[0].length;
        blockCount = size * size;

        // Children are recreated so their count matches size * size; an 8-wide maze yields 64
        // children.
        removeAllViews();

        for (int n = 0; n < blockCount; n++) {
            addView(getChildView());
        }

        // Triggers onMeasure and onLayout for the new grid size.
        requestLayout();
    }

    public void setSideLength(int length) {
        // Read by measuring, layout, label drawing and getChildView, so it takes effect from the
        // next pass.
        blockSize = length;
    }

    /**
     * Holds one cell's coordinates so a click can find its MazeBlock.
     */
    class BlockClickListener implements OnClickListener {

        private int col;
        private int row;

        public BlockClickListener(int row, int col) {
            this.row = row;
            this.col = col;
        }

        @Override
        public void onClick(View view) {
            // Outside edit mode, clicks are ignored. In edit mode, a wall (1) becomes open (3) and
            // any other state becomes a wall, and the background is set directly so the cell
            // changes at once.
            if (editMode) {
                ImageView block = (ImageView) view;
                if (mazeBlocks[row][col].state == 1) {
                    mazeBlocks[row][col].state = 3;
                    block.setBackground(whiteDrawable);
                } else {
                    mazeBlocks[row][col].state = 1;
                    block.setBackground(blueDrawable);
                }
            }
        }

    }

}
