/*
 * Shows two tabbed fragments, one converting an expression to postfix and one evaluating it, in a
 * ViewPager linked to a MagicIndicator tab bar. init builds the tab titles before initViewPager,
 * which needs them for the title adapter. A result for request code 1 that carries an "expression"
 * string list is passed to both fragments.
 */
package com.zero.dsa.stack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.FragmentListAdapter;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.stack.fragment.PostfixEvaluationFragment;
import com.zero.dsa.stack.fragment.PostfixFragment;
import com.zero.dsa.ui.LineTitleAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class ExpressionParsingSimulatorActivity extends BannerAdActivity {

    private String[] tabTitles;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private PostfixFragment postfixFragment;
    private PostfixEvaluationFragment evaluateFragment;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleRes(R.string.expression_parsing_simulator);
        // Title order must match the fragment order in initViewPager: conversion to postfix first,
        // evaluation second.
        tabTitles = new String[]{getResources().getString(R.string.to_postfix), getResources().getString(R.string.evaluation)};
        initViewPager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_arithmetic_expression_simulator;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs request code 1 and a non-null intent. A missing or empty list leaves both
        // fragments unchanged.
        if (requestCode == 1 && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("expression");
            if (list != null && list.size() > 0) {
                evaluateFragment.setExpression(list);
                postfixFragment.setExpression(list);
            }
        }
    }

    private void initViewPager() {
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);

        postfixFragment = new PostfixFragment();
        evaluateFragment = new PostfixEvaluationFragment();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(postfixFragment);
        fragmentList.add(evaluateFragment);

        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragmentList));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new LineTitleAdapter(this, viewPager, tabTitles));
        magicIndicator.setNavigator(commonNavigator);
        // bind keeps the indicator's selected tab in step with the pager's scrolling and page
        // changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
