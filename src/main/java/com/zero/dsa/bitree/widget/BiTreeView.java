/*
 * Renders a tree laid out purely from heap indices and reveals one traversal a node at a time.
 * setBiTree takes the nodes in level order for drawing and works out the number of levels. A start
 * fetches the chosen order and steps through it, each step growing a filled circle over the next
 * visited node as fraction rises from 0 to 1. Only the animator held in the animator field may
 * report its end, which keeps cancelled steps silent.
 */
package com.zero.dsa.bitree.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.bitree.model.BiTree;
import com.zero.dsa.list.widget.AnimEndListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a binary tree, each node placed by its heap index, and animates one traversal order node
 * by node. A start shows the first node; each showNextStep one more. Every step ends with
 * animEnd(this), including one last step once every node is shown (then stepLimit is the node
 * count + 1). A new start or a new tree cancels the running step without an animEnd.
 */
public class BiTreeView extends View {

    private static final int DEFAULT_ANIM_DURING = 800;

    private BiTree biTree;
    private List<BiTree.Node> nodes = new ArrayList<>();
    /**
     * The traversal being shown, or null before any start; its first stepLimit nodes are drawn as
     * visited.
     */
    private List<BiTree.Node> order;
    private int levels;
    /**
     * How many entries of order are visited, counting the one being animated; it runs from 1 up to
     * order.size() + 1.
     */
    private int stepLimit;
    private int animDuring = DEFAULT_ANIM_DURING;
    private float fraction;
    private ValueAnimator animator;
    private AnimEndListener animEndListener;

    private final int maxRadius;
    private final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint visitedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor;
    private final int visitedTextColor;

    public BiTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxRadius = getResources().getDimensionPixelSize(R.dimen.bitree_view_node_radius);
        edgePaint.setColor(getResources().getColor(R.color.bitree_edge_color));
        edgePaint.setStrokeWidth(2f);
        nodePaint.setColor(getResources().getColor(R.color.bitree_node_color));
        visitedPaint.setColor(getResources().getColor(R.color.app_common_color));
        textColor = getResources().getColor(R.color.bitree_node_text_color);
        visitedTextColor = getResources().getColor(R.color.white);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBiTree(BiTree biTree) {
        cancelStep();
        this.biTree = biTree;
        nodes = biTree == null ? new ArrayList<BiTree.Node>() : biTree.getNodes(BiTree.LEVEL_ORDER);
        // The last node in level order sits on the deepest level, so its depth plus one is the
        // level count. A deepest index of 5 has depth 2 and so gives three levels.
        levels = nodes.isEmpty() ? 0 : depth(nodes.get(nodes.size() - 1).index) + 1;
        order = null;
        stepLimit = 0;
        invalidate();
    }

    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    public void setAnimDuring(int animDuring) {
        this.animDuring = animDuring;
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public int getStepLimit() {
        return stepLimit;
    }

    public void startPreOrderTraversal() {
        start(BiTree.PRE_ORDER);
    }

    public void startInOrderTraversal() {
        start(BiTree.IN_ORDER);
    }

    public void startPostOrderTraversal() {
        start(BiTree.POST_ORDER);
    }

    public void startLevelOrderTraversal() {
        start(BiTree.LEVEL_ORDER);
    }

    private void start(int traversal) {
        cancelStep();
        if (biTree == null) {
            return;
        }
        order = biTree.getNodes(traversal);
        stepLimit = 1;
        animateStep();
    }

    public void showNextStep() {
        // Once stepLimit passes order.size(), the final empty step has been taken and further
        // calls do nothing.
        if (order == null || stepLimit > order.size()) {
            return;
        }
        cancelStep();
        stepLimit++;
        animateStep();
    }

    private void cancelStep() {
        // The field is cleared before cancel, because cancel triggers onAnimationEnd, and that
        // listener must then see that this step is no longer current.
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
    }

    private void animateStep() {
        fraction = 0;
        final ValueAnimator step = ValueAnimator.ofFloat(0f, 1f);
        // The step past the last node shows nothing new, so it ends at once.
        step.setDuration(stepLimit <= order.size() ? animDuring : 0);
        step.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        step.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled or replaced step ends here without marking itself done or notifying
                // the listener.
                if (animator != step) {
                    return;
                }
                animator = null;
                fraction = 1;
                invalidate();
                if (animEndListener != null) {
                    animEndListener.animEnd(BiTreeView.this);
                }
            }
        });
        animator = step;
        step.start();
    }

    private static int depth(int index) {
        // Depth is the position of the highest set bit: index 1 is depth 0, indices 2 and 3 are
        // depth 1, and indices 4 to 7 are depth 2.
        return 31 - Integer.numberOfLeadingZeros(index);
    }

    private float nodeX(int index) {
        int depth = depth(index);
        // Each level splits the width into 2^depth equal slots, and the node sits in the middle of
        // its slot. With width 400, index 5 (depth 2, slot 1 of 4) lands at x = 1.5 * 400 / 4 =
        // 150.
        return (index - (1 << depth) + 0.5f) * getWidth() / (1 << depth);
    }

    private float nodeY(int index) {
        return (depth(index) + 0.5f) * getHeight() / levels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (nodes.isEmpty()) {
            return;
        }
        // The radius fits the tightest level: the bottom level has 2^(levels-1) slots, and a
        // circle may fill 40% of a slot's width and 30% of a level's height, capped by the
        // dimension resource.
        float radius = Math.min(maxRadius, Math.min(0.4f * getWidth() / (1 << (levels - 1)), 0.3f * getHeight() / levels));
        textPaint.setTextSize(radius);
        for (BiTree.Node node : nodes) {
            // Edges are drawn first so the circles cover their ends; the parent of index i is i /
            // 2.
            if (node.index > 1) {
                canvas.drawLine(nodeX(node.index / 2), nodeY(node.index / 2), nodeX(node.index), nodeY(node.index), edgePaint);
            }
        }
        for (BiTree.Node node : nodes) {
            float x = nodeX(node.index);
            float y = nodeY(node.index);
            canvas.drawCircle(x, y, radius, nodePaint);
            int position = order == null ? -1 : order.indexOf(node);
            // Nodes before the current step are fully filled, the current one grows with fraction,
            // and later ones stay unfilled. With stepLimit 3, the node at position 2 uses
            // fraction.
            float visited = position < 0 || position >= stepLimit ? 0 : position == stepLimit - 1 ? fraction : 1;
            if (visited > 0) {
                canvas.drawCircle(x, y, radius * visited, visitedPaint);
            }
            textPaint.setColor(visited >= 0.5f ? visitedTextColor : textColor);
            // Shifting by half of descent plus ascent centres the glyphs vertically on y.
            canvas.drawText(node.value, x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
