/*
 * Gathers, in order, every text the watched TextView takes and the uptime clock reading at that
 * change, so a test can read both lists side by side.
 */
package com.zero.dsa.bitree;

import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each text a TextView shows, with the clock time. While an animation runs, Robolectric
 * advances the clock frame by frame as the main looper idles, so one idle plays a whole run.
 */
class TextRecorder implements TextWatcher {
    final List<String> texts = new ArrayList<>();
    final List<Long> times = new ArrayList<>();

    /**
     * Each call registers a new recorder, so two calls on one view record the same changes into
     * separate lists.
     */
    static TextRecorder on(TextView view) {
        TextRecorder recorder = new TextRecorder();
        view.addTextChangedListener(recorder);
        return recorder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        texts.add(s.toString());
        // One entry goes into each list per change, so texts and times always have the same
        // length.
        times.add(SystemClock.uptimeMillis());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
