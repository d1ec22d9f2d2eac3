/*
 * Navigation menu for the tree topics. It is built on BaseActivity rather than the banner-ad base
 * used by the pages it opens. Each of the five rows opens one page: the tree intro, the
 * binary-tree intro, the creator, the traversal demo or the traversal simulator. The activity is
 * the click listener for all five rows, and onClick picks the page from the clicked view's id.
 */
package com.zero.dsa.bitree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.BaseActivity;

public class TreesNavActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void init(Bundle bundle) {
        setTitleRes(R.string.trees);

        findViewById(R.id.rl_tree).setOnClickListener(this);
        findViewById(R.id.rl_bitree).setOnClickListener(this);
        findViewById(R.id.rl_bitree_traversal).setOnClickListener(this);
        findViewById(R.id.rl_bitree_creator).setOnClickListener(this);
        findViewById(R.id.rl_bitree_traversal_simulator).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trees_nav;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_tree:
                startActivity(new Intent(this, TreeIntroActivity.class));
                break;
            case R.id.rl_bitree:
                startActivity(new Intent(this, BiTreeIntroActivity.class));
                break;
            case R.id.rl_bitree_creator:
                // Started without a request code, so the result that BiTreeCreatorActivity sets on
                // confirm is not received here.
                startActivity(new Intent(this, BiTreeCreatorActivity.class));
                break;
            case R.id.rl_bitree_traversal:
                startActivity(new Intent(this, BiTreeTraversalActivity.class));
                break;
            case R.id.rl_bitree_traversal_simulator:
                startActivity(new Intent(this, BiTreeTraversalSimulatorActivity.class));
                break;
        }

    }

}
