/*
 * Draws two polynomials held as linked lists of terms on three rows: the left operand, the right
 * operand and the result. Each term is a coefficient box, an exponent box and a pointer box.
 * Callers run the addition one move at a time by calling a start method, which sets animMode and
 * runs a single 0-to-1 animator. While it runs, onDraw reads progress to slide the moving term or
 * terms down toward the end of the result row and to shift the rest of the source row left. The
 * lists change only in onAnimationEnd, which moves or sums head terms, clears animMode and
 * notifies the end listener, so the next step should be started from that callback.
 */
package com.zero.dsa.list.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.list.model.PolynomialTerm;
import com.zero.dsa.ui.ScreenUtils;
import com.zero.dsa.ui.ViewHelper;

import java.util.LinkedList;

public class PolynomialAdditionView extends View implements Animator.AnimatorListener {
    /**
     * left == > result
     * right ==> result
     * combine left and right
     * combine left
     * combine right
     */

    private LinkedList<PolynomialTerm> resultTerms;
    /**
     * The two operand rows. setTerms fills them with copies of the caller's lists, and each
     * finished step removes terms from their heads.
     */
    private LinkedList<PolynomialTerm> leftTerms;
    private LinkedList<PolynomialTerm> rightTerms;

    /**
     * outlinePaint strokes every box. fillPaint fills terms at rest and highlightPaint fills
     * moving terms. transparentPaint has zero alpha, so a divider drawn with it leaves no visible
     * mark.
     */
    private Paint outlinePaint;
    private Paint fillPaint;
    private Paint highlightPaint;
    private Paint transparentPaint;
    private Paint textPaint;
    private Paint dividerPaint;

    /**
     * Sizes in pixels, read from dimension resources. One term plus the gap after it spans 2 *
     * rectWidth + rectEndWidth + horizontalPadding; with 40, 20 and 30 that step is 130. Rows sit
     * rectHeight + verticalPadding apart.
     */
    private int rectWidth;
    private int horizontalPadding;
    private int rectHeight;
    private int rectEndWidth;
    private int verticalPadding;
    private int textSize;

    private ValueAnimator animator;
    /**
     * Values of animMode. The value 0, set after each step ends, means nothing is moving and every
     * row draws at rest.
     */
    private static final int ANIM_STATE_LEFT_TO_RESULT = 1;
    private static final int ANIM_STATE_RIGHT_TO_RESULT = 2;
    private static final int ANIM_STATE_COMBINE = 3;
    private static final int ANIM_STATE_DRAIN_LEFT = 4;
    private static final int ANIM_STATE_DRAIN_RIGHT = 5;

    private int animMode;

    private AnimEndListener endListener;

    /**
     * Current animator value from 0 to 1. The update listener writes it and the draw methods read
     * it to place moving terms.
     */
    private float progress;


    public PolynomialAdditionView(Context context) {
        this(context, null);
    }

    public PolynomialAdditionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolynomialAdditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Draws the top row at y = 1. In LEFT_TO_RESULT and COMBINE the head term moves right by
     * resultTerms.size() steps and down two rows, landing where the next result term will sit,
     * while each later term moves one step left to fill the gap. DRAIN_LEFT moves the whole row
     * that way, and any other mode draws it at rest.
     */
    private void drawLeftTerms(Canvas canvas) {
        if (leftTerms == null || leftTerms.size() == 0) {
            return;
        }

        if (animMode == ANIM_STATE_LEFT_TO_RESULT || animMode == ANIM_STATE_COMBINE) {
            int offsetX = 0;
            for (int i = 0; i < leftTerms.size(); i++) {
                PolynomialTerm pTerm = leftTerms.get(i);
                if (i == 0) {
                    // Example with a step of 130, rows 60 apart and two result terms: at progress
                    // 0.5 the head is at x = 130, y = 61, and at 1 it reaches x = 260, y = 121,
                    // the third slot of the result row.
                    int shiftX = (int) (resultTerms.size() * (2 * rectWidth + rectEndWidth + horizontalPadding) * progress);
                    int shiftY = (int) ((rectHeight + verticalPadding) * 2 * progress);
                    drawTerm(canvas, pTerm.coefficient, pTerm.exponent, offsetX + shiftX, shiftY + 1, highlightPaint);
                    // The head's arrow is drawn at its old place with the zero-alpha paint, so it
                    // does not show while the head moves away.
                    drawDivider(canvas, offsetX, 1, transparentPaint);
                } else {
                    int shiftX = (int) (-(2 * rectWidth + rectEndWidth + horizontalPadding) * progress);
                    drawTerm(canvas, pTerm.coefficient, pTerm.exponent, offsetX + shiftX, 1, fillPaint);
                    // The last term gets no arrow, since no term follows it.
                    if (i != leftTerms.size() - 1) {
                        drawDivider(canvas, offsetX + shiftX, 1, dividerPaint);
                    }
                }
                offsetX = offsetX + 2 * rectWidth + rectEndWidth + horizontalPadding;
            }
        } else if (animMode == ANIM_STATE_DRAIN_LEFT) {
            int offsetX = 0;
            for (int i = 0; i < leftTerms.size(); i++) {
                PolynomialTerm pTerm = leftTerms.get(i);
                int shiftX = (int) (resultTerms.size() * (2 * rectWidth + rectEndWidth + horizontalPadding) * progress);
                int shiftY = (int) ((rectHeight + verticalPadding) * 2 * progress);
                drawTerm(canvas, pTerm.coefficient, pTerm.exponent, offsetX + shiftX, shiftY + 1, highlightPaint);
                if (i != leftTerms.size() - 1) {
                    drawDivider(canvas, offsetX + shiftX, shiftY + 1, dividerPaint);
                }
                offsetX = offsetX + 2 * rectWidth + rectEndWidth + horizontalPadding;
            }
        } else {
            int offsetX = 0;
            for (int i = 0; i < leftTerms.size(); i++) {
                PolynomialTerm pTerm = leftTerms.get(i);
                drawTerm(canvas, pTerm.coefficient, pTerm.exponent, offsetX, 1, fillPaint);
                if (i != leftTerms.size() - 1) {
                    drawDivider(canvas, offsetX, 1, dividerPaint);
                }
                offsetX = offsetX + 2 * rectWidth + rectEndWidth + horizontalPadding;
            }
        }
    }

    // Draws the coefficient box, the exponent box and the trailing pointer box of one term.
    private void drawTerm(Canvas canvas, int coefficient, int exponent, int offsetX, int offsetY, Paint fillPaint) {
        canvas.drawRect(offsetX, offsetY, offsetX + rectWidth, offsetY + rectHeight, fillPaint);
        canvas.drawRect(offsetX, offsetY, offsetX + rectWidth, offsetY + rectHeight, outlinePaint);
        offsetX += rectWidth;
        canvas.drawRect(offsetX, offsetY, offsetX + rectWidth, offsetY + rectHeight, fillPaint);
        canvas.drawRect(offsetX, offsetY, offsetX + rectWidth, offsetY + rectHeight, outlinePaint);
        offsetX += rectWidth;
        // The pointer box is stroked only, not filled.
        canvas.drawRect(offsetX, offsetY, offsetX + rectEndWidth, offsetY + rectHeight, outlinePaint);

        String coe = String.valueOf(coefficient);
        Rect cRect = new Rect();
        textPaint.getTextBounds(coe, 0, coe.length(), cRect);

        // offsetX has already moved past both boxes, so subtracting 2 * rectWidth returns to the
        // coefficient box, and the text is centred on its bounds. With the term at 0, rectWidth 40
        // and text 10 wide, startX is 20 - 5 = 15. Both halves use integer division.
        float startX = rectWidth / 2 + offsetX - 2 * rectWidth - cRect.width() / 2;
        float startY = rectHeight / 2 + offsetY + cRect.height() / 2;

        canvas.drawText(coe, startX, startY, textPaint);

        String exp = String.valueOf(exponent);
        Rect eRect = new Rect();
        textPaint.getTextBounds(exp, 0, exp.length(), eRect);

        startX = rectWidth / 2 + offsetX - rectWidth - eRect.width() / 2;
        startY = rectHeight / 2 + offsetY + +eRect.height() / 2;
        canvas.drawText(exp, startX, startY, textPaint);
    }

    /**
     * Draws the pointer arrow at half the box height, from the middle of a term's end box to the
     * left edge of the next term. With rectWidth 40, rectEndWidth 20 and horizontalPadding 30, a
     * term at 0 gets an arrow from x = 90 to x = 130, where the next term starts.
     */
    private void drawDivider(Canvas canvas, int startX, int startY, Paint dividerPaint) {
        startX = startX + 2 * rectWidth;
        int leftX = startX + rectEndWidth / 2;
        int hY = startY + rectHeight / 2;
        int endX = leftX + horizontalPadding + rectEndWidth / 2;

        ViewHelper.drawArrow(canvas, leftX, hY, endX, hY, dividerPaint);
    }

    /**
     * Creates the empty result list, reads every size and builds the paints and the animator that
     * the draw and measure methods use. The sizes must be read before initPaints, because the text
     * size comes from them.
     */
    private void initAttributes(AttributeSet attrs) {
        setWillNotDraw(false);
        resultTerms = new LinkedList<PolynomialTerm>();
        rectWidth = getResources().getDimensionPixelSize(R.dimen.polynomial_rect_width);
        rectHeight = getResources().getDimensionPixelSize(R.dimen.polynomial_rect_height);
        rectEndWidth = getResources().getDimensionPixelSize(R.dimen.polynomial_rect_end_width);
        verticalPadding = getResources().getDimensionPixelSize(R.dimen.polynomial_vertical_padding);
        horizontalPadding = getResources().getDimensionPixelSize(R.dimen.polynomial_horizontal_padding);
        textSize = getResources().getDimensionPixelSize(R.dimen.polynomial_text_size);
        initPaints();
        initAnimator();
    }

    /**
     * Follows the same scheme as drawLeftTerms for the middle row at y = rectHeight +
     * verticalPadding, except that moving terms drop only one row to reach the result row.
     */
    private void drawRightTerms(Canvas canvas) {
        if (rightTerms == null || rightTerms.size() == 0) {
            return;
        }

        int offsetY = (rectHeight + verticalPadding);
        if (animMode == ANIM_STATE_RIGHT_TO_RESULT || animMode == ANIM_STATE_COMBINE) {
            int offsetX = 0;
            for (int i = 0; i < rightTerms.size(); i++) {
                PolynomialTerm pTerm = rightTerms.get(i);
                if (i == 0) {
                    int shiftX = (int) (resultTerms.size() * (2 * rectWidth + rectEndWidth + horizontalPadding) * progress);
                    // With rows 60 apart, shiftY goes from 0 to 60, so the head ends at y = 120,
                    // which is the result row.
                    int shiftY = (int) ((rectHeight + verticalPadding) * progress);
                    drawTerm(canvas, pTerm.coefficient, pTerm.exponent, offsetX + shiftX, shiftY + offsetY, highlightPaint);
                    drawDivider(canvas, offsetX, offsetY, transparentPaint);
                } else {
                    int shiftX = (int) (-(2 * rectWidth + rectEndWidth + horizontalPadding) * progress);
                    drawTerm(canvas, pTerm.coefficient, pTerm.exponent, offsetX + shiftX, offsetY, fillPaint);
                    if (i != rightTerms.size() - 1) {
                        drawDivider(canvas, offsetX + shiftX, offsetY, dividerPaint);
                    }
                }
                offsetX = offsetX + 2 * rectWidth + rectEndWidth + horizontalPadding;
            }
        } else if (animMode == ANIM_STATE_DRAIN_RIGHT) {
            int offsetX = 0;
            for (int i = 0; i < rightTerms.size(); i++) {
                PolynomialTerm pTerm = rightTerms.get(i);
                int shiftX = (int) (resultTerms.size() * (2 * rectWidth + rectEndWidth + horizontalPadding) * progress);
                int shiftY = (int) ((rectHeight + verticalPadding) * progress);
                drawTerm(canvas, pTerm.coefficient, pTerm.exponent, offsetX + shiftX, offsetY + shiftY, highlightPaint);
                if (i != rightTerms.size() - 1) {
                    drawDivider(canvas, offsetX + shiftX, offsetY + shiftY, dividerPaint);
                }
                offsetX = offsetX + 2 * rectWidth + rectEndWidth + horizontalPadding;
            }
        } else {
            int offsetX = 0;
            for (int i = 0; i < rightTerms.size(); i++) {
                PolynomialTerm pTerm = rightTerms.get(i);
                drawTerm(canvas, pTerm.coefficient, pTerm.exponent, offsetX, offsetY, fillPaint);
                if (i != rightTerms.size() - 1) {
                    drawDivider(canvas, offsetX, (rectHeight + verticalPadding), dividerPaint);
                }
                offsetX = offsetX + 2 * rectWidth + rectEndWidth + horizontalPadding;
            }
        }
    }

    /**
     * Draws the bottom row at rest at y = 2 * (rectHeight + verticalPadding). A term added at the
     * end of a step appears in the slot where the moving term landed.
     */
    private void drawResultTerms(Canvas canvas) {
        if (resultTerms == null || resultTerms.size() == 0) {
            return;
        }
        int offsetY = 2 * (rectHeight + verticalPadding);
        int offsetX = 0;
        for (int i = 0; i < resultTerms.size(); i++) {
            PolynomialTerm pTerm = resultTerms.get(i);
            drawTerm(canvas, pTerm.coefficient, pTerm.exponent, offsetX, offsetY, fillPaint);
            if (i != resultTerms.size() - 1) {
                drawDivider(canvas, offsetX, offsetY, dividerPaint);
            }
            offsetX = offsetX + 2 * rectWidth + rectEndWidth + horizontalPadding;
        }
    }

    private void initAnimator() {
        // One animator serves every step. Each start method changes only animMode before starting
        // it, and setAnimDuring can change the 1500 ms default.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the value and invalidates, so onDraw repositions the moving
                // terms.
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        animator.addListener(this);
    }

    private void initPaints() {
        outlinePaint = new Paint();
        outlinePaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 2.0f));
        outlinePaint.setColor(getResources().getColor(R.color.dark_blue));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.app_common_color));
        fillPaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setColor(getResources().getColor(R.color.text_color_code_highlight));
        highlightPaint.setAntiAlias(true);

        dividerPaint = new Paint();
        dividerPaint.setColor(getContext().getResources().getColor(R.color.dark_blue));
        dividerPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.0f));

        transparentPaint = new Paint();
        // Anything drawn with this paint is invisible.
        transparentPaint.setAlpha(0);

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(textSize);
    }

    public void startLeftToResult() {
        animMode = ANIM_STATE_LEFT_TO_RESULT;
        animator.start();
    }

    /**
     * Copies both lists into new ones, so later steps do not change the caller's lists, though the
     * term objects are shared. A null argument throws from addAll. The result row is emptied, and
     * requestLayout makes onMeasure size the view for the new terms.
     */
    public void setTerms(LinkedList<PolynomialTerm> terms1, LinkedList<PolynomialTerm> terms2) {
        leftTerms = new LinkedList<PolynomialTerm>();
        leftTerms.addAll(terms1);
        rightTerms = new LinkedList<PolynomialTerm>();
        rightTerms.addAll(terms2);

        resultTerms.clear();
        requestLayout();
    }

    public void startRightToResult() {
        animMode = ANIM_STATE_RIGHT_TO_RESULT;
        animator.start();
    }

    public void startCombine() {
        animMode = ANIM_STATE_COMBINE;
        animator.start();
    }

    public void startDrainLeft() {
        animMode = ANIM_STATE_DRAIN_LEFT;
        animator.start();
    }

    public void startDrainRight() {
        animMode = ANIM_STATE_DRAIN_RIGHT;
        animator.start();
    }

    /**
     * Returns the live result list, which later steps keep appending to.
     */
    public LinkedList<PolynomialTerm> getItemLinkedListResult() {
        return resultTerms;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    /**
     * Applies the step the animation showed. LEFT_TO_RESULT and RIGHT_TO_RESULT move one head term
     * to the result, and COMBINE needs both lists non-empty because it reads both heads.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        if (animMode == ANIM_STATE_LEFT_TO_RESULT) {
            PolynomialTerm term = leftTerms.pollFirst();
            resultTerms.add(term);
        } else if (animMode == ANIM_STATE_RIGHT_TO_RESULT) {
            PolynomialTerm term = rightTerms.pollFirst();
            resultTerms.add(term);
        } else if (animMode == ANIM_STATE_COMBINE) {
            // The sum takes the left head's exponent and does not check the right one. For
            // example, 3x^2 and -3x^2 sum to 0 and add nothing, while 3x^2 and 4x^2 add 7x^2.
            PolynomialTerm term1 = leftTerms.pollFirst();
            PolynomialTerm term2 = rightTerms.pollFirst();
            PolynomialTerm term = new PolynomialTerm();
            term.exponent = term1.exponent;
            term.coefficient = term1.coefficient + term2.coefficient;
            if (term.coefficient != 0) {
                resultTerms.add(term);
            }
        } else if (animMode == ANIM_STATE_DRAIN_LEFT) {
            // Appends every remaining term of one list in order, then empties that list.
            resultTerms.addAll(leftTerms);
            leftTerms.clear();
        } else if (animMode == ANIM_STATE_DRAIN_RIGHT) {
            resultTerms.addAll(rightTerms);
            rightTerms.clear();
        }
        // Resetting the mode before notifying means the next draw shows every row at rest, and a
        // listener can start the next step from animEnd.
        animMode = 0;
        if (endListener != null) {
            endListener.animEnd(this);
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
        drawLeftTerms(canvas);
        drawRightTerms(canvas);
        // The result row is drawn last, so it paints over any operand term that overlaps it.
        drawResultTerms(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Before setTerms the view takes no space.
        if (leftTerms == null || rightTerms == null) {
            setMeasuredDimension(0, 0);
        } else {
            // The width fits every operand term in one row, since the result can never hold more
            // terms than both operands together; with 2 and 3 terms and a step of 130 it is 650.
            // The height covers three rows and the two gaps between them.
            int maxWidth = (leftTerms.size() + rightTerms.size()) * (2 * rectWidth + rectEndWidth + horizontalPadding);
            int maxHeight = 3 * rectHeight + verticalPadding * 2;
            setMeasuredDimension(maxWidth, maxHeight);
        }
    }

    /**
     * Duration in milliseconds for every later step.
     */
    public void setAnimDuring(int during) {
        animator.setDuration(during);
    }

    public void setAnimEndListener(AnimEndListener listener) {
        this.endListener = listener;
    }
}
