package com.zero.dsa;

import com.plsf.soxdlelle.baidu.R;

/**
 * Styleable arrays that views read under these names; they are the generated R's arrays.
 */
public final class StyleableResources {

    private StyleableResources() {
    }

    public static final class SortResultAttrs {
        /** 0: resultItemBackground, 1: resultItemHighlight (both references). */
        public static final int[] SortResultLinearLayout = R.styleable.SortResultLinearLayout;

        private SortResultAttrs() {
        }
    }
}
