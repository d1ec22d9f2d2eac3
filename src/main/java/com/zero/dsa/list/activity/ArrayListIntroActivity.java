/*
 * Demonstrates insertion into and deletion from an array list with two ZArrayListView widgets,
 * filled from string-array resources. Each play button disables itself, runs one animation at
 * index 3, and is enabled again when the widget reports the end through animEnd. Before a replay,
 * each play method first undoes the change left by the previous run, so the animation starts from
 * the same contents. The code buttons open a preview of the matching C and Java source resources,
 * and every click is logged with Analytics.
 */
package com.zero.dsa.list.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.ui.ListUtils;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.list.widget.ZArrayListView;

public class ArrayListIntroActivity extends BannerAdActivity
        implements View.OnClickListener, AnimEndListener {

    private ZArrayListView insertionView;
    private ZArrayListView deletionView;
    private ImageView playInsertButton;
    private ImageView playDeleteButton;

    @Override
    protected void init(Bundle savedInstanceState) {
        // BannerAdActivity's own init runs before any view here is looked up.
        super.init(savedInstanceState);
        setTitleRes(R.string.arraylist);

        insertionView = findViewById(R.id.zal_insertion);
        deletionView = findViewById(R.id.zal_deletion);
        // Both widgets report to this activity, and animEnd tells them apart by view id.
        insertionView.setAnimEndListener(this);
        deletionView.setAnimEndListener(this);

        findViewById(R.id.iv_code_insert).setOnClickListener(this);
        findViewById(R.id.iv_code_delete).setOnClickListener(this);

        playInsertButton = findViewById(R.id.iv_play_insert);
        playDeleteButton = findViewById(R.id.iv_play_delete);
        playInsertButton.setOnClickListener(this);
        playDeleteButton.setOnClickListener(this);

        initExampleItems();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_arraylist_intro;
    }

    /**
     * Each string goes through ListUtils.formatItem before it becomes an item; the two widgets are
     * filled from separate arrays.
     */
    protected void initExampleItems() {
        String[] examples = getResources().getStringArray(R.array.arraylist_insertion_example_items);
        for (String data : examples) {
            insertionView.addItem(ListUtils.formatItem(this, data));
        }
        String[] examplesDeletion = getResources().getStringArray(R.array.arraylist_deletion_example_items);
        for (String data : examplesDeletion) {
            deletionView.addItem(ListUtils.formatItem(this, data));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_code_delete:
                Analytics.getInstance().onEvent(this, "arraylist_delete_code");
                showCodePreview(R.string.arraylist_deletion, R.raw.arraylist_delete_c, R.raw.arraylist_delete_java);
                break;
            case R.id.iv_code_insert:
                Analytics.getInstance().onEvent(this, "arraylist_insert_code");
                showCodePreview(R.string.arraylist_insertion, R.raw.arraylist_insert_c, R.raw.arraylist_insert_java);
                break;
            case R.id.iv_play_delete:
                Analytics.getInstance().onEvent(this, "arraylist_delete_play");
                playDeletion();
                break;
            case R.id.iv_play_insert:
                Analytics.getInstance().onEvent(this, "arraylist_insert_play");
                playInsertion();
                break;
        }
    }

    private void playInsertion() {
        // The button stays disabled until animEnd, which stops a second tap from starting an
        // overlapping animation.
        playInsertButton.setEnabled(false);
        String[] examples = getResources().getStringArray(R.array.arraylist_insertion_example_items);
        // A count equal to the example length means no inserted item is present. Otherwise the "k"
        // from the last run still sits at index 3 and is removed before being inserted again with
        // animation.
        if (insertionView.getChildCount() == examples.length) {
            insertionView.animateInsert("k", 3);
        } else {
            insertionView.removeItem(3);
            insertionView.animateInsert("k", 3);
        }
    }

    private void playDeletion() {
        playDeleteButton.setEnabled(false);
        // The child count is compared with the length of the insertion example array. When they
        // differ, an item formatted from "a4" is put back at index 3 before the removal is
        // animated again.
        String[] examples = getResources().getStringArray(R.array.arraylist_insertion_example_items);
        if (deletionView.getChildCount() == examples.length) {
            deletionView.animateRemove(3);
        } else {
            deletionView.insertItem(ListUtils.formatItem(this, "a4"), 3);
            deletionView.animateRemove(3);
        }
    }

    @Override
    public void animEnd(View view) {
        // A view whose id is not listed here leaves its button disabled.
        switch (view.getId()) {
            case R.id.zal_deletion:
                playDeleteButton.setEnabled(true);
                break;
            case R.id.zal_insertion:
                playInsertButton.setEnabled(true);
                break;
        }
    }
}
