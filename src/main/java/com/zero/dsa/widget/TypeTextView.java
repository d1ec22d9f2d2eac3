/*
 * startTyping clears the view and posts typeNext, which shows one more character every 20 ms and
 * reposts itself until the whole text is shown.
 */
package com.zero.dsa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Types its text out one character at a time and reports the progress in percent.
 */
public class TypeTextView extends TextView {

    private static final long CHAR_DELAY_MS = 20L;

    private TypeListener listener;
    private String fullText = "";
    private int typed;

    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            typed++;
            setText(fullText.substring(0, typed));
            if (listener != null) {
                // Integer percent of characters shown: a three-character text reports 33, 66, then
                // 100.
                listener.onTypeProgress(typed * 100 / fullText.length());
            }
            if (typed < fullText.length()) {
                postDelayed(this, CHAR_DELAY_MS);
            }
        }
    };

    public TypeTextView(Context context) {
        super(context);
    }

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTypeViewListener(TypeListener listener) {
        this.listener = listener;
    }

    /**
     * Starts over with text, dropping any typing still under way.
     */
    public void startTyping(String text) {
        // Cancels a pending step so two chains never type at once.
        removeCallbacks(typeNext);
        fullText = text;
        typed = 0;
        setText("");
        // An empty text is never posted, which also keeps typeNext from dividing by a zero length.
        if (!text.isEmpty()) {
            postDelayed(typeNext, CHAR_DELAY_MS);
        }
    }

    public interface TypeListener {
        void onTypeProgress(int progress);
    }
}
