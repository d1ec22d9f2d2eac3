/*
 * One assertion for the stack tests: after 500 ms of looper time it finds the
 * CodePreviewFragment's view, requires its pager to have two pages, and checks that the text of
 * the pages together contains both expected parts.
 */
package com.zero.dsa.stack;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.CodePreviewFragment;

/**
 * Checks the open code preview: its two tab pages show the C++ and the Java code.
 */
final class CodePreviews {
    private CodePreviews() {
    }

    static void assertShows(FragmentActivity activity, String cppPart, String javaPart) {
        Drive.idle(500);
        View preview = Drive.page(activity, CodePreviewFragment.class);
        ViewPager pager = preview.findViewById(R.id.view_pager);
        assertTrue(pager.getAdapter().getCount() == 2);
        String shown = shown(pager);
        assertTrue(shown, shown.contains(cppPart) && shown.contains(javaPart));
    }

    private static String shown(ViewPager pager) {
        StringBuilder text = new StringBuilder();
        // Only pages the pager has already created are its children; their texts are joined, so
        // each part may be on either page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            text.append(Drive.text(pager.getChildAt(i), R.id.tv_code_preview_content));
        }
        return text.toString();
    }
}
