/*
 * Callback for a finished view animation; the sort screens use it to wake the waiting sorter.
 */
package com.zero.dsa.list.widget;

import android.view.View;

/**
 * Told when a view's animation has finished, so the caller can go on with the next step.
 */
public interface AnimEndListener {
    void animEnd(View view);
}
