/*
 * Binary page of the conversion simulator: radix 2, result label binary_what, input capped at 256.
 */
package com.zero.dsa.stack.fragment;

import com.plsf.soxdlelle.baidu.R;

public class BinaryConversionFragment extends BaseConversionFragment {
    @Override
    protected int getTitleRes() {
        return R.string.binary_what;
    }

    @Override
    protected int getRadix() {
        return 2;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }
}
