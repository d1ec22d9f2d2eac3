/*
 * Animates inserting into and deleting from a doubly linked list using two ZDoublyLinkedListView
 * widgets. The example items come from the linkedlist string-array resources and are appended one
 * by one. Each play tap disables its button and, if the previous run changed the widget, restores
 * its starting contents. It then animates the change at index 2, and animEnd re-enables the button
 * of the widget that finished. Code taps open the C and Java source previews, and every tap is
 * reported to Analytics.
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
import com.zero.dsa.list.widget.ZDoublyLinkedListView;

public class DoublyLinkedListIntroActivity extends BannerAdActivity
        implements View.OnClickListener, AnimEndListener {

    private ZDoublyLinkedListView insertionView;
    private ImageView playInsertButton;
    private ZDoublyLinkedListView deletionView;
    private ImageView playDeleteButton;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleRes(R.string.doubly_linkedlist);

        insertionView = findViewById(R.id.zdll_insert);
        insertionView.setAnimEndListener(this);
        deletionView = findViewById(R.id.zdll_delete);
        deletionView.setAnimEndListener(this);

        playInsertButton = findViewById(R.id.iv_play_insert);
        playInsertButton.setOnClickListener(this);
        findViewById(R.id.iv_code_insert).setOnClickListener(this);

        playDeleteButton = findViewById(R.id.iv_play_delete);
        playDeleteButton.setOnClickListener(this);
        findViewById(R.id.iv_code_delete).setOnClickListener(this);

        initExampleItems();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doubly_linkedlist_intro;
    }

    private void initExampleItems() {
        String[] examples = getResources()
                .getStringArray(R.array.linkedlist_insertion_example_items);
        for (String data : examples) {
            // Inserting at the current child count appends, so items keep the resource order.
            insertionView.insertAt(ListUtils.formatItem(this, data), insertionView.getChildCount());
        }
        String[] examplesDeletion = getResources()
                .getStringArray(R.array.linkedlist_deletion_example_items);
        for (String data : examplesDeletion) {
            deletionView.insertAt(ListUtils.formatItem(this, data), deletionView.getChildCount());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_code_delete:
                Analytics.getInstance().onEvent(this, "doubly_linkedlist_delete_code");
                showCodePreview(R.string.doubly_linkedlist_deletion, R.raw.doubly_linkedlist_delete_c, R.raw.doubly_linkedlist_delete_java);
                break;
            case R.id.iv_code_insert:
                Analytics.getInstance().onEvent(this, "doubly_linkedlist_insert_code");
                showCodePreview(R.string.doubly_linkedlist_insertion, R.raw.doubly_linkedlist_insert_c, R.raw.doubly_linkedlist_insert_java);
                break;
            case R.id.iv_play_delete:
                Analytics.getInstance().onEvent(this, "doubly_linkedlist_delete_play");
                playDeletion();
                break;
            case R.id.iv_play_insert:
                Analytics.getInstance().onEvent(this, "doubly_linkedlist_insert_play");
                playInsertion();
                break;
        }
    }

    private void playInsertion() {
        // Stays disabled until animEnd fires for this widget.
        playInsertButton.setEnabled(false);
        String[] examples = getResources()
                .getStringArray(R.array.linkedlist_insertion_example_items);
        // More children than examples means the "s" from the last run is still at index 2, so it
        // is removed before the insert is animated again.
        if (insertionView.getChildCount() > examples.length) {
            insertionView.removeAt(2);
            insertionView.animateInsertAt("s", 2);
        } else {
            insertionView.animateInsertAt("s", 2);
        }
    }

    private void playDeletion() {
        playDeleteButton.setEnabled(false);
        String[] examples = getResources()
                .getStringArray(R.array.linkedlist_insertion_example_items);
        // Fewer children than the insertion example count means the last removal already happened.
        // A plain "q", not passed through formatItem, is inserted at index 2 first and then
        // removed with animation.
        if (deletionView.getChildCount() < examples.length) {
            deletionView.insertAt("q", 2);
            deletionView.animateRemoveAt(2);
        } else {
            deletionView.animateRemoveAt(2);
        }
    }

    @Override
    public void animEnd(View view) {
        // Only the two widget ids are handled; the button of the widget that finished is the one
        // re-enabled.
        switch (view.getId()) {
            case R.id.zdll_delete:
                playDeleteButton.setEnabled(true);
                break;
            case R.id.zdll_insert:
                playInsertButton.setEnabled(true);
                break;
        }
    }
}
