/*
 * Text helpers for the screens: joining tokens, styled labels with subscript or superscript parts,
 * a number check, and reading a raw resource into a string.
 */
package com.zero.dsa.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ListUtils {

    /**
     * The tokens separated by single spaces, e.g. [3, 4, +] gives "3 4 +".
     */
    public static String join(List<String> items) {
        StringBuilder builder = new StringBuilder();
        for (String item : items) {
            // The separator goes before every item except the first, so an empty list gives "" and
            // no space trails.
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(item);
        }
        return builder.toString();
    }

    /**
     * An element label such as "a4" with its index as a subscript: a₄.
     */
    public static CharSequence formatItem(Context context, String item) {
        int index = 0;
        // index stops at the first digit, and everything from there to the end is subscripted, so
        // "a4b" subscripts "4b".
        while (index < item.length() && !Character.isDigit(item.charAt(index))) {
            index++;
        }
        SpannableString text = new SpannableString(item);
        // A label that starts with a digit or has none is left plain, as with "12" or "ab".
        if (index > 0 && index < item.length()) {
            text.setSpan(new SubscriptSpan(), index, item.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new RelativeSizeSpan(0.6F), index, item.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * base with exponent as a superscript, e.g. 2 and "k" give 2ᵏ.
     */
    public static CharSequence createPowerText(Context context, String base, String exponent) {
        SpannableString text = new SpannableString(base + exponent);
        // Both spans cover exactly the exponent, from the end of base to the end of the text.
        text.setSpan(new SuperscriptSpan(), base.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new RelativeSizeSpan(0.6F), base.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * True exactly when Integer.parseInt accepts the text, so callers may parse it right after.
     */
    public static boolean isValidNumber(String text) {
        try {
            // Null, blank text, a sign alone or a value beyond int range all throw here and give
            // false.
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The whole text of a raw resource (R.raw.*), read as UTF-8.
     */
    public static String loadCode(Context context, int rawId) {
        InputStream in = context.getResources().openRawResource(rawId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            // The bytes are gathered first and decoded once, so a multi-byte character split
            // across two 4096-byte reads still decodes correctly.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            // A read failure gives an empty string instead of an exception, and the stream is
            // closed either way.
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
