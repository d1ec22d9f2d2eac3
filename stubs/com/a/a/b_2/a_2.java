// Stand-in for a styled-toast library (not served): builds and shows a real Toast whose view is
// a TextView with the given text, colours, size and rounded background.
package com.a.a.b_2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public class a_2 {
    private final Context context;
    private String text;
    private int textColor;
    private boolean bold;
    private int cornerRadiusDp;
    private float textSizeSp = 14f;
    private boolean solidBackground;
    private int backgroundColor;

    public a_2(Context context) {
        this.context = context;
    }

    /** The text. */
    public a_2 a(String text) {
        this.text = text;
        return this;
    }

    /** The text colour. */
    public a_2 a(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** Bold text. */
    public a_2 b() {
        this.bold = true;
        return this;
    }

    /** The background's corner radius, in dp. */
    public a_2 c(int cornerRadiusDp) {
        this.cornerRadiusDp = cornerRadiusDp;
        return this;
    }

    /** The text size, in sp. */
    public a_2 a(float textSizeSp) {
        this.textSizeSp = textSizeSp;
        return this;
    }

    /** A background filled with its colour; without it only the outline is drawn. */
    public a_2 a() {
        this.solidBackground = true;
        return this;
    }

    /** The background colour. */
    public a_2 b(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** Builds and shows the toast. */
    public void c() {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(cornerRadiusDp * density);
        if (solidBackground) {
            background.setColor(backgroundColor);
        } else {
            background.setStroke(Math.round(density), backgroundColor);
        }
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        int padding = Math.round(12 * density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setBackground(background);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
