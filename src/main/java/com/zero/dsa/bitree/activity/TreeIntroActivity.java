/*
 * Shows the general tree introduction page from a layout, with only the title set in code.
 */
package com.zero.dsa.bitree.activity;

import android.os.Bundle;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ad.BannerAdActivity;

public class TreeIntroActivity extends BannerAdActivity {
    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        setTitleRes(R.string.tree);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tree_intro;
    }

}
