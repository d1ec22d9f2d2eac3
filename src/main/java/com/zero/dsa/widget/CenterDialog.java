/*
 * Builds a title-less dialog around a given view and sizes its window from screen fractions read
 * from the display metrics.
 */
package com.zero.dsa.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog in the middle of the screen, widthRatio of the screen wide and heightRatio of it high
 * (0 wraps the content).
 */
public class CenterDialog extends Dialog {

    public CenterDialog(Context context, double widthRatio, double heightRatio, View content) {
        super(context);
        // Must run before setContentView; window features cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Truncates: 1080 px at ratio 0.85 gives 918.
            params.width = (int) (metrics.widthPixels * widthRatio);
            // Any ratio of 0 or below keeps the height to the content.
            params.height = heightRatio > 0
                    ? (int) (metrics.heightPixels * heightRatio)
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
