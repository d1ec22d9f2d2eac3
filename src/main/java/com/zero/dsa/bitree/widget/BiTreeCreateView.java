package com.zero.dsa.bitree.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.ui.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Editor for a binary tree of at most 5 levels stored in heap order. The root is index 1, the
 * children of i are 2i and 2i+1, and index 0 is unused. Dragging sideways scrolls the tree, and
 * tapping a node opens an add/delete popup.
 */
public class BiTreeCreateView extends ViewGroup {

    /**
     * 32 slots with index 0 unused leave indices 1 to 31: exactly a full tree of 5 levels.
     */
    private static final int nodeCapacity = (int) Math.pow(2, 5);

    private int radius;
    private int treeWidth;
    private int treeHeight;
    private int xGap;
    private int yGap;
    private int lastTouchX;
    private int topBottomOffset;//节点距离顶部和底部的距离
    private Paint linePaint;
    private String[] nodeValues;//所有节点值，只有满二叉树节点值都有
    /**
     * nodeInfos and nodeViews use the same index keys and must change together. TreeMap iterates
     * them by ascending index, so parents come before children.
     */
    private Map<Integer, BiTreeNode> nodeInfos;
    private Map<Integer, View> nodeViews;
    /**
     * Pool of unused labels: adding a node takes one and deleting gives it back.
     */
    private List<String> availableValues;

    class BiTreeNode {
        public String value;
        /**
         * -1 marks the root, which has no parent.
         */
        public int parentIndex = -1;
        public int level;
        public int index;
    }

    public BiTreeCreateView(Context context) {
        this(context, null);
    }

    public BiTreeCreateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BiTreeCreateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromResources(attrs);
    }

    protected PopupWindow popupWindow;

    protected void showEditPopup(View anchor, final BiTreeNode node) {
        if (popupWindow == null) {
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_bitree_edit_layout, null);
            popupWindow = new PopupWindow(popupView, getResources().getDimensionPixelSize(R.dimen.speed_popup_window_width),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
        View view = popupWindow.getContentView();
        TextView addLeftChildView = view.findViewById(R.id.tv_add_left_child);
        TextView addRightChildView = view.findViewById(R.id.tv_add_right_child);
        TextView deleteNodeView = view.findViewById(R.id.tv_delete_node);
        // Level 5 is the deepest allowed, since its children would have index 32 or more. A taken
        // slot also blocks adding.
        if (nodeInfos.containsKey(node.index * 2) || node.level >= 5) {
            addLeftChildView.setEnabled(false);
        } else {
            addLeftChildView.setEnabled(true);
        }
        if (nodeInfos.containsKey(node.index * 2 + 1) || node.level >= 5) {
            addRightChildView.setEnabled(false);
        } else {
            addRightChildView.setEnabled(true);
        }
        // The root cannot be deleted.
        deleteNodeView.setEnabled(node.index != 1);
        // The popup is reused, but the listener is rebuilt each time because it captures this
        // node.
        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_add_left_child:
                        addLeftChild(node.index);
                        popupWindow.dismiss();
                        break;
                    case R.id.tv_add_right_child:
                        addRightChild(node.index);
                        popupWindow.dismiss();
                        break;
                    case R.id.tv_delete_node:
                        removeSubtree(node.index);
                        popupWindow.dismiss();
                        break;
                }
            }
        };
        addLeftChildView.setOnClickListener(listener);
        addRightChildView.setOnClickListener(listener);
        deleteNodeView.setOnClickListener(listener);
        // Center the popup under the node: shift left by half the popup width, then right by the
        // node radius. For example, width 200 and radius 20 give -80.
        popupWindow.showAsDropDown(anchor, -getResources().getDimensionPixelSize(R.dimen.speed_popup_window_width) / 2 + radius, 0);

    }

    private void initFromResources(AttributeSet attrs) {
        // A ViewGroup skips onDraw unless this flag is cleared, and the edges are drawn there.
        setWillNotDraw(false);
        nodeValues = new String[nodeCapacity];
        nodeViews = new TreeMap<>();
        nodeInfos = new TreeMap<>();
        initValueList();
        Resources resources = getResources();
        radius = resources.getDimensionPixelSize(R.dimen.bitree_create_view_radius_default);
        topBottomOffset = resources.getDimensionPixelOffset(R.dimen.bitree_create_view_top_bottom_offset);
        xGap = resources.getDimensionPixelSize(R.dimen.bitree_create_view_x_gap_default);
        yGap = resources.getDimensionPixelSize(R.dimen.bitree_create_view_y_gap_default);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2.0f);
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.app_common_color));

    }

    private String takeNextValue() {
        // Sorting makes the smallest free label come first, including labels returned to the end
        // by deletes. String order puts all uppercase letters before lowercase ones.
        Collections.sort(availableValues, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        String value = availableValues.get(0);
        availableValues.remove(value);
        return value;
    }

    private void initValueList() {
        if (availableValues == null) {
            availableValues = new ArrayList<>();
        }
        availableValues.clear();
        // 33 labels, more than the 31 usable slots, so every slot can get its own label.
        for (int i = 0; i < "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefg".length(); i++) {
            availableValues.add(String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefg".charAt(i)));
        }
    }

    private View createNodeView(String value) {
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.bitree_create_view_child_layout, null);
        LayoutParams lp = new LayoutParams(radius * 2, radius * 2);
        textView.setLayoutParams(lp);
        textView.setText(value);
        return textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Edges go down first so the node views, drawn as children, cover the line ends.
        drawEdges(canvas);
        super.onDraw(canvas);
    }

    private void drawEdges(Canvas canvas) {
        Iterator<Map.Entry<Integer, View>> iterator = nodeViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, View> next = iterator.next();
            int childIndex = next.getKey();
            BiTreeNode node = nodeInfos.get(childIndex);
            // Only non-roots draw a line, each to its parent, so every edge is drawn once.
            if (node.parentIndex != -1) {
                BiTreeNode parentNode = nodeInfos.get(node.parentIndex);
                int childNodeX = computeNodeX(childIndex);
                int childNodeY = computeNodeY(childIndex);
                int parentNodeX = computeNodeX(parentNode.index);
                int parentNodeY = computeNodeY(parentNode.index);
                drawEdge(canvas, parentNodeX, parentNodeY, childNodeX, childNodeY);
            }
        }
    }

    // Draws the edge between the two circle borders rather than between their centers
    private void drawEdge(Canvas canvas, int fromX, int fromY, int toX, int toY) {
        int dx = (toX - fromX);
        int dy = (toY - fromY);
        int distance = (int) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        // Shorten both ends by one radius along the line. For example, dx 30, dy 40 and radius 20
        // give distance 50 and offsets 12 and 16. Integer division truncates.
        int offsetX = radius * dx / distance;
        int offsetY = radius * dy / distance;
        canvas.drawLine(fromX + offsetX, fromY + offsetY, toX - offsetX, toY - offsetY, linePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (nodeValues != null) {
            // The bottom level (5) holds up to 16 nodes, so the width is 16 diameters plus 17
            // double gaps. The height is 5 rows plus top and bottom margins. The parent's measure
            // specs are overridden, and sideways dragging reaches the parts that do not fit.
            int maxNodeCountPerLevel = (int) Math.pow(2, 4);
            treeWidth = radius * 2 * maxNodeCountPerLevel + xGap * 2 * (maxNodeCountPerLevel + 1);
            treeHeight = radius * 2 * 5 + yGap * 5 + topBottomOffset + topBottomOffset;
            setMeasuredDimension(treeWidth, treeHeight);
            Log.d("BiTreeCreateView", "onMeasure width = " + treeWidth + " height = " + treeHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Iterator<Map.Entry<Integer, View>> iterator = nodeViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, View> next = iterator.next();
            int nodeIndex = next.getKey();
            View child = next.getValue();
            BiTreeNode node = nodeInfos.get(nodeIndex);
            layoutNode(child, node);
        }
    }

    private void layoutNode(View child, BiTreeNode node) {
        int nodeLevel = node.level;
        int nodeIndex = node.index;
        int cx = treeWidth / 2;
        // The root sits at topBottomOffset, matching computeNodeX and computeNodeY for index 1.
        if (node.index == 1) {
            int y = topBottomOffset;
            child.layout(cx - radius, y - radius, cx + radius, y + radius);
        } else {
            int nodeX = computeNodeX(nodeIndex);
            int nodeY = computeNodeY(nodeIndex);
            Log.d("BiTreeCreateView", "Node:" + node.value + " level = " + nodeLevel + " getNodeX = " + nodeX + " getNodeY = " + nodeY);
            child.layout(nodeX - radius, nodeY - radius, nodeX + radius, nodeY + radius);
        }
        // The listener is rebound on every layout, so it always holds the current node info.
        child.setOnClickListener(new NodeClickListener(node));
    }

    // A child sits left (left child) or right (right child) of its parent; the offset halves with each level
    private int computeNodeX(int nodeIndex) {
        int nodeX;
        if (nodeIndex == 1) {
            nodeX = treeWidth / 2;
        } else {
            boolean isLeftChild = false;
            BiTreeNode node = nodeInfos.get(nodeIndex);
            // The horizontal offset halves with each level: 2^(5 - level) gives 8 at level 2 down
            // to 1 at level 5. For example, radius 10 and xGap 5 put a level-2 child 120 px from
            // the root and its child 60 px further. The recursion needs every ancestor in
            // nodeInfos.
            int offsetUnits = (int) Math.pow(2, 5 - node.level);
            int xOffset = offsetUnits * (xGap + radius);
            if (nodeIndex == node.parentIndex * 2) {
                isLeftChild = true;
            } else {
                isLeftChild = false;
            }
            if (isLeftChild) {
                nodeX = computeNodeX(node.parentIndex) - xOffset;
            } else {
                nodeX = computeNodeX(node.parentIndex) + xOffset;
            }
        }
        return nodeX;
    }

    private int computeNodeY(int nodeIndex) {
        int nodeY;
        if (nodeIndex == 1) {
            nodeY = topBottomOffset;
        } else {
            BiTreeNode node = nodeInfos.get(nodeIndex);
            int rowHeight = radius * 2 + yGap;
            // Non-root rows do not add topBottomOffset; each sits at level times (diameter +
            // yGap). For example, radius 10 and yGap 20 put level 2 at 80.
            nodeY = node.level * rowHeight;
        }
        return nodeY;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only horizontal movement is used. Returning true on DOWN is what keeps MOVE events
        // coming.
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = x - lastTouchX;
                // lastTouchX is not updated because event x is relative to this view. Once the
                // view moves by dx, the finger is back at the same local x.
                layout(getLeft() + dx, getTop(), getRight() + dx, getBottom());
                break;
        }
        return true;
    }

    private void addLeftChild(int parentNodeIndex) {
        int leftChildIndex = parentNodeIndex * 2;
        // Index must fit the 32-slot array, at most 31.
        if (leftChildIndex < nodeCapacity) {
            String value = takeNextValue();
            // nodeValues must be filled first, since createNodeInfo reads the label from it.
            nodeValues[leftChildIndex] = value;
            View leftChildView = createNodeView(value);
            nodeInfos.put(leftChildIndex, createNodeInfo(leftChildIndex));
            nodeViews.put(leftChildIndex, leftChildView);
            addView(leftChildView);
            requestLayout();
        }
    }

    private void addRightChild(int parentNodeIndex) {
        int rightChildIndex = parentNodeIndex * 2 + 1;
        if (rightChildIndex < nodeCapacity) {
            String value = takeNextValue();
            nodeValues[rightChildIndex] = value;
            View rightChildView = createNodeView(value);
            nodeInfos.put(rightChildIndex, createNodeInfo(rightChildIndex));
            nodeViews.put(rightChildIndex, rightChildView);
            addView(rightChildView);
            requestLayout();
        }
    }

    private BiTreeNode createNodeInfo(int index) {
        BiTreeNode node = new BiTreeNode();
        node.value = nodeValues[index];
        node.index = index;
        if (index > 1) {
            node.parentIndex = index / 2;
        }
        // The level is 1-based, so the root is level 1; layout and the popup limits rely on levels
        // 1 to 5.
        node.level = MathUtils.log2(index) + 1;
        return node;
    }

    private void removeSubtree(int nodeIndex) {
        if (nodeIndex <= nodeCapacity) {
            // The label goes back to the pool before its slot is cleared. The node's own entries
            // are removed first, then each existing child's subtree.
            availableValues.add(nodeValues[nodeIndex]);
            nodeValues[nodeIndex] = null;
            nodeInfos.remove(nodeIndex);
            removeView(nodeViews.get(nodeIndex));
            nodeViews.remove(nodeIndex);
            if (nodeViews.containsKey(nodeIndex * 2)) {
                removeSubtree(nodeIndex * 2);//删除左子树
            }
            if (nodeViews.containsKey(nodeIndex * 2 + 1)) {
                removeSubtree(nodeIndex * 2 + 1);//删除右子树
            }
        }
    }

    /**
     * Returns the live array, not a copy, so later edits show up in what the caller holds.
     */
    public String[] getNodes() {
        return nodeValues;
    }

    public void setNodes(String[] nodes) {
        // Arrays of any other length are ignored. The caller's array is kept as the backing store,
        // so later edits write into it.
        if (nodes.length == nodeCapacity) {
            this.nodeValues = nodes;
            removeAllViews();
            nodeViews.clear();
            nodeInfos.clear();
            initValueList();
            // Slot 0 is skipped, and null or empty entries count as absent. A label not in the
            // pool is still shown; it is just not removed from the pool.
            for (int index = 1; index < nodes.length; index++) {
                if (!TextUtils.isEmpty(nodes[index])) {
                    if (availableValues.contains(nodes[index])) {
                        availableValues.remove(nodes[index]);
                    }
                    View childView = createNodeView(nodes[index]);
                    nodeViews.put(index, childView);
                    // Same node info as createNodeInfo builds, taken from the given array.
                    BiTreeNode node = new BiTreeNode();
                    node.value = nodes[index];
                    node.index = index;
                    if (index > 1) {
                        node.parentIndex = index / 2;
                    }
                    node.level = MathUtils.log2(index) + 1;
                    nodeInfos.put(index, node);
                    addView(childView);
                }
            }
            requestLayout();
        }
    }

    class NodeClickListener implements OnClickListener {

        private BiTreeNode node;

        public NodeClickListener(BiTreeNode node) {
            this.node = node;
        }

        @Override
        public void onClick(View v) {
            Analytics.getInstance().onEvent(getContext(), "bitree_creator_edit");
            showEditPopup(v, node);
        }
    }

}
