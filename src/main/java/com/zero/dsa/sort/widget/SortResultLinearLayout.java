/*
 * Builds a horizontal row of fixed-size TextViews showing integer values, and can recolor a
 * leading run of them. Child sizes come from dimension resources read once at construction. The
 * normal and highlight backgrounds come from the styled attributes of the layout tag. addItem and
 * addItems append children, and setHighLight then swaps the background of the first count
 * children.
 */
package com.zero.dsa.sort.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;

public class SortResultLinearLayout extends LinearLayout {

    /**
     * Resource ids read from the resultItemHighlight and resultItemBackground attributes; each is
     * -1 when its attribute is absent from a supplied attribute set.
     */
    private int highlightResId;

    private int itemBackgroundResId;

    private int childMargin;

    private int childWidth;

    private int childHeight;

    public SortResultLinearLayout(Context context) {
        this(context, null);
    }

    public SortResultLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortResultLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        childWidth = getResources().getDimensionPixelSize(R.dimen.sort_result_view_child_width);
        childHeight = getResources().getDimensionPixelOffset(R.dimen.sort_result_view_child_height);
        childMargin = getResources().getDimensionPixelOffset(R.dimen.sort_result_view_child_margin);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SortResultLinearLayout);
            highlightResId    = typedArray.getResourceId(R.styleable.SortResultLinearLayout_resultItemHighlight, -1);
            itemBackgroundResId = typedArray.getResourceId(R.styleable.SortResultLinearLayout_resultItemBackground, -1);
            typedArray.recycle();
        }
    }

    public void addItem(int value) {
        // Inflated without a parent, so the layout params are set explicitly below; each child
        // gets a right margin, which also trails the last one.
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.include_sort_result_child, null);
        tv.setText(String.valueOf(value));

        LayoutParams params = new LayoutParams(childWidth, childHeight);
        params.rightMargin = childMargin;
        tv.setLayoutParams(params);
        if (itemBackgroundResId != -1) {
            tv.setBackgroundResource(itemBackgroundResId);
        }
        addView(tv);
    }

    public void addItems(int[] values) {
        for(int i = 0; i < values.length; ++i) {
            addItem(values[i]);
        }
    }

    public void setHighLight(int count) {
        int len = getChildCount();
        // Clamps count to the child count so getChildAt stays in range; a count of zero or less
        // changes nothing, and children past count keep their current background.
        if (count > len)
            count = len;
        for(int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (highlightResId != -1)
                child.setBackgroundResource(highlightResId);
        }
        invalidate();
    }
}
