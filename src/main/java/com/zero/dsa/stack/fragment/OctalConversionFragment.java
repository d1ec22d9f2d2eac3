/*
 * Octal page of the conversion simulator: radix 8 and result label octal_what, with input capped
 * at 16777216.
 */
package com.zero.dsa.stack.fragment;

import com.plsf.soxdlelle.baidu.R;

public class OctalConversionFragment extends BaseConversionFragment {
    @Override
    protected int getTitleRes() {
        return R.string.octal_what;
    }

    @Override
    protected int getRadix() {
        return 8;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }
}
