/*
 * Checks that SpanTextBuilder colours a substring of its base text with a resource colour, and
 * that an empty highlight adds no span.
 */
package com.zero.dsa.widget.text;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.plsf.soxdlelle.baidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpanTextBuilderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void highlightColoursTheFirstOccurrenceInTheBaseText() {
        Spanned text = (Spanned) new SpanTextBuilder(context, "Postfix: 3 4 + 3 4 *")
                .color(R.color.text_color_code_highlight).highlight("3 4").build();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // The base text holds "3 4" twice, at 9 and 15; only the first gets a span, from 9 to 12,
        // since "Postfix: " is nine characters long and the end is exclusive.
        assertEquals(1, spans.length);
        assertEquals(9, text.getSpanStart(spans[0]));
        assertEquals(12, text.getSpanEnd(spans[0]));
        assertEquals(context.getResources().getColor(R.color.text_color_code_highlight),
                spans[0].getForegroundColor());
    }

    @Test
    public void anEmptyHighlightColoursNothing() {
        Spanned text = (Spanned) new SpanTextBuilder(context, "3 4 +")
                .color(R.color.text_color_code_highlight).highlight("").build();
        // String.indexOf finds an empty string at 0, so this makes sure an empty highlight still
        // adds no span and leaves the text as is.
        assertEquals("3 4 +", text.toString());
        assertEquals(0, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
    }
}
