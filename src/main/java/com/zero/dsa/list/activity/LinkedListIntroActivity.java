/*
 * Animates inserting into and deleting from a singly linked list with two ZLinkedListView widgets.
 * Both widgets are filled from the linkedlist string-array resources by appending at the current
 * child count. A play tap disables its button, puts the widget back to its starting contents if
 * the last run changed it, and animates the operation at index 2. animEnd re-enables the matching
 * button. Code taps show the C and Java source previews, and every tap is logged with Analytics.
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
import com.zero.dsa.list.widget.ZLinkedListView;

public class LinkedListIntroActivity extends BannerAdActivity
        implements View.OnClickListener, AnimEndListener {

    private ZLinkedListView insertionView;
    private ImageView playInsertButton;
    private ZLinkedListView deletionView;
    private ImageView playDeleteButton;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleRes(R.string.linkedlist);

        insertionView = findViewById(R.id.zll_insert);
        insertionView.setAnimEndListener(this);
        deletionView = findViewById(R.id.zll_delete);
        deletionView.setAnimEndListener(this);

        findViewById(R.id.iv_code_insert).setOnClickListener(this);
        playInsertButton = findViewById(R.id.iv_play_insert);
        playInsertButton.setOnClickListener(this);
        findViewById(R.id.iv_code_delete).setOnClickListener(this);
        playDeleteButton = findViewById(R.id.iv_play_delete);
        playDeleteButton.setOnClickListener(this);

        initExampleItems();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linkedlist_intro;
    }

    private void initExampleItems() {
        String[] examples = getResources()
                .getStringArray(R.array.linkedlist_insertion_example_items);
        for (String data : examples) {
            // Inserting at getChildCount appends, keeping the resource order.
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
                Analytics.getInstance().onEvent(this, "linkedlist_delete_code");
                showCodePreview(R.string.linkedlist_deletion, R.raw.linkedlist_delete_c, R.raw.linkedlist_delete_java);
                break;
            case R.id.iv_code_insert:
                Analytics.getInstance().onEvent(this, "linkedlist_insert_code");
                showCodePreview(R.string.linkedlist_insertion, R.raw.linkedlist_insert_c, R.raw.linkedlist_insert_java);
                break;
            case R.id.iv_play_delete:
                Analytics.getInstance().onEvent(this, "linkedlist_delete_play");
                playDeletion();
                break;
            case R.id.iv_play_insert:
                Analytics.getInstance().onEvent(this, "linkedlist_insert_play");
                playInsertion();
                break;
        }
    }

    private void playInsertion() {
        // Disabled until the insertion widget reports its animation end.
        playInsertButton.setEnabled(false);
        String[] examples = getResources()
                .getStringArray(R.array.linkedlist_insertion_example_items);
        // An extra child means the "s" inserted last time is still at index 2, so it is removed
        // before the insertion is replayed.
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
        // The count is checked against the insertion example length. If an item is missing, a raw
        // "q" goes back in at index 2 before its removal is animated.
        if (deletionView.getChildCount() < examples.length) {
            deletionView.insertAt("q", 2);
            deletionView.animateRemoveAt(2);
        } else {
            deletionView.animateRemoveAt(2);
        }
    }

    @Override
    public void animEnd(View view) {
        // Matches the view ids from init; any other id leaves both buttons unchanged.
        switch (view.getId()) {
            case R.id.zll_delete:
                playDeleteButton.setEnabled(true);
                break;
            case R.id.zll_insert:
                playInsertButton.setEnabled(true);
                break;
        }
    }
}
