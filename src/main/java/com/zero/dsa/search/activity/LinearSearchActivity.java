/*
 * Shows the static linear search page; the only interaction is the code icon, whose tap opens the
 * code preview with the C and Java linear search sources.
 */
package com.zero.dsa.search.activity;

import android.os.Bundle;
import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ad.BannerAdActivity;

public class LinearSearchActivity extends BannerAdActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linear_search;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleRes(R.string.linear_search);
        findViewById(R.id.iv_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCodePreview(R.string.linear_search, R.raw.linear_search_c, R.raw.linear_search_java);
            }
        });
    }
}
