/*
 * Hex page of the conversion simulator: radix 16 and result label hex_what, with the input cap
 * clamped to Integer.MAX_VALUE.
 */
package com.zero.dsa.stack.fragment;

import com.plsf.soxdlelle.baidu.R;

public class HexConversionFragment extends BaseConversionFragment {
    @Override
    protected int getTitleRes() {
        return R.string.hex_what;
    }

    @Override
    protected int getRadix() {
        return 16;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }
}
