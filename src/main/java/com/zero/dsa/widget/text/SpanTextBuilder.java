/*
 * The base text sits at the start of the builder, so positions found in it by highlight are valid
 * span positions; append colours each new part with the colour last chosen, and before any color
 * call nothing is coloured.
 */
package com.zero.dsa.widget.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text: a base text, then appended parts. color picks the colour (a colour
 * resource) for what is appended or highlighted next.
 */
public class SpanTextBuilder {

    private final Context context;
    private final String baseText;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private Integer color;

    public SpanTextBuilder(Context context) {
        this(context, "");
    }

    public SpanTextBuilder(Context context, String baseText) {
        this.context = context;
        this.baseText = baseText;
        builder.append(baseText);
    }

    public SpanTextBuilder color(int colorRes) {
        color = context.getResources().getColor(colorRes);
        return this;
    }

    public SpanTextBuilder append(CharSequence text) {
        int start = builder.length();
        builder.append(text);
        colorRange(start, builder.length());
        return this;
    }

    /**
     * Colours the first occurrence of text in the base text. An empty or absent text colours
     * nothing.
     */
    public SpanTextBuilder highlight(String text) {
        // Only the first match counts: base "abcabc" with "bc" colours positions 1 to 3.
        int start = text.isEmpty() ? -1 : baseText.indexOf(text);
        if (start >= 0) {
            colorRange(start, start + text.length());
        }
        return this;
    }

    private void colorRange(int start, int end) {
        if (color != null && end > start) {
            // Exclusive at both ends, so text appended later right after a coloured part does not
            // take its colour.
            builder.setSpan(new ForegroundColorSpan(color), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public CharSequence build() {
        // Returns the live builder, so later appends or highlights change text already handed out.
        return builder;
    }
}
