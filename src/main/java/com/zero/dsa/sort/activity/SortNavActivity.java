/*
 * Navigation menu for the sort topics, where each of twelve rows opens either an explanation
 * screen or a simulator for one of six algorithms.
 */
package com.zero.dsa.sort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.BaseActivity;

/**
 * 排序启航
 */
public class SortNavActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sort_nav;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Every row uses this activity as its click listener, so each id registered here needs a
        // matching case in onClick.
        setTitleRes(R.string.sort);
        findViewById(R.id.rl_bubble_sort).setOnClickListener(this);
        findViewById(R.id.rl_bubble_sort_simulator).setOnClickListener(this);
        findViewById(R.id.rl_selection_sort).setOnClickListener(this);
        findViewById(R.id.rl_selection_sort_simulator).setOnClickListener(this);
        findViewById(R.id.rl_insertion_sort).setOnClickListener(this);
        findViewById(R.id.rl_insertion_sort_simulator).setOnClickListener(this);
        findViewById(R.id.rl_shell_sort).setOnClickListener(this);
        findViewById(R.id.rl_shell_sort_simulator).setOnClickListener(this);
        findViewById(R.id.rl_quick_sort).setOnClickListener(this);
        findViewById(R.id.rl_quick_sort_simulator).setOnClickListener(this);
        findViewById(R.id.rl_merge_sort).setOnClickListener(this);
        findViewById(R.id.rl_merge_sort_simulator).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each row id maps to exactly one activity. An id with no case falls through the switch
        // and the click does nothing.
        switch (view.getId()) {
            // 冒泡排序
            case R.id.rl_bubble_sort:
                startActivity(new Intent(this, BubbleSortActivity.class));
                break;
            // 冒泡排序模拟
            case R.id.rl_bubble_sort_simulator:
                startActivity(new Intent(this, BubbleSortSimulatorActivity.class));
                break;
            // 选择排序
            case R.id.rl_selection_sort:
                startActivity(new Intent(this, SelectionSortActivity.class));
                break;
            // 选择排序模拟
            case R.id.rl_selection_sort_simulator:
                startActivity(new Intent(this, SelectionSortSimulatorActivity.class));
                break;
            // 插入排序
            case R.id.rl_insertion_sort:
                startActivity(new Intent(this, InsertionSortActivity.class));
                break;
            // 插入排序模拟
            case R.id.rl_insertion_sort_simulator:
                startActivity(new Intent(this, InsertionSortSimulatorActivity.class));
                break;
            // 希尔排序
            case R.id.rl_shell_sort:
                startActivity(new Intent(this, ShellSortActivity.class));
                break;
            // 希尔排序模拟
            case R.id.rl_shell_sort_simulator:
                // Opens the shell sort simulator, which requires at least five input numbers
                // before its sort will start.
                startActivity(new Intent(this, ShellSortSimulatorActivity.class));
                break;
            // 快速排序
            case R.id.rl_quick_sort:
                startActivity(new Intent(this, QuickSortActivity.class));
                break;
            // 快速排序模拟
            case R.id.rl_quick_sort_simulator:
                startActivity(new Intent(this, QuickSortSimulatorActivity.class));
                break;
            // 归并排序
            case R.id.rl_merge_sort:
                startActivity(new Intent(this, MergeSortActivity.class));
                break;
            // 归并排序模拟
            case R.id.rl_merge_sort_simulator:
                // Last pair: merge sort explanation and simulator. A new row needs both a listener
                // registration in init and a case here.
                startActivity(new Intent(this, MergeSortSimulatorActivity.class));
                break;
        }
    }
}
