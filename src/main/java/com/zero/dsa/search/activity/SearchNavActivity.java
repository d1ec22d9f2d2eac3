/*
 * Shows the search menu: init sets the title and registers this activity as click listener on the
 * linear, binary and interpolation rows, and onClick opens the matching activity with an explicit
 * Intent.
 */
package com.zero.dsa.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.BaseActivity;

public class SearchNavActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_nav;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleRes(R.string.search);
        findViewById(R.id.rl_linear_search).setOnClickListener(this);
        findViewById(R.id.rl_binary_search).setOnClickListener(this);
        findViewById(R.id.rl_interpolation_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each registered row id has a case; any other view id matches no case, so nothing starts.
        switch (v.getId()) {
            case R.id.rl_linear_search:
                startActivity(new Intent(this, LinearSearchActivity.class));
                break;
            case R.id.rl_binary_search:
                startActivity(new Intent(this, BinarySearchIntroActivity.class));
                break;
            case R.id.rl_interpolation_search:
                startActivity(new Intent(this, InterpolationSearchIntroActivity.class));
                break;
        }
    }
}
