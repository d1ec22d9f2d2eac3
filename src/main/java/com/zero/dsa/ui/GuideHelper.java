/*
 * Builds coach-mark overlays and records which ones were seen. Each show method inflates a tip
 * layout (optionally putting caller text into its TextView) and passes it through
 * GuideView.Builder with the target view, a placement direction, a highlight shape, the shadow
 * colour and the caller's callback, then returns the built GuideView. Each is/mark pair reads and
 * writes one boolean in PrefsUtils under a shared key string; the read defaults to false, so a
 * guide counts as unseen until its mark method has run. The two methods of a pair must keep the
 * same key, or the flag is never found.
 */
package com.zero.dsa.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.widget.GuideView;

public class GuideHelper {
    public static GuideView showAddNumGuide(Context context, View targetView, GuideView.GuideCallback callback) {
        // Inflating with a null parent means the layout's root layout_* attributes are not
        // applied; placement comes only from the builder settings below.
        View tipView = LayoutInflater.from(context).inflate(R.layout.sort_guide_view_add_num, null);
        // The tip goes RIGHT_BOTTOM of the target with a rectangular cut-out and no offset call,
        // unlike the random and maze guides.
        return GuideView.Builder.create(context)
                .setTargetView(targetView)
                .setTipView(tipView)
                .setDirection(GuideView.Direction.RIGHT_BOTTOM)
                .setGuideShape(GuideView.GuideShape.RECTANGULAR)
                .setShadowColor(context.getResources().getColor(R.color.shadow))
                .setCallback(callback)
                .build();
    }

    /**
     * The caller's text is placed in tv_text of the polynomial layout; the target is highlighted
     * with a circle and the tip goes LEFT_BOTTOM with an explicit zero offset.
     */
    public static GuideView showPolynomialGuide(Context context, View targetView, String content, GuideView.GuideCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.guide_view_polynomial, null);
        TextView textView = view.findViewById(R.id.tv_text);
        textView.setText(content);
        return GuideView.Builder.create(context)
                .setTargetView(targetView)
                .setTipView(view)
                .setDirection(GuideView.Direction.LEFT_BOTTOM)
                .setOffset(0, 0)
                .setGuideShape(GuideView.GuideShape.CIRCULAR)
                .setShadowColor(context.getResources().getColor(R.color.shadow))
                .setCallback(callback)
                .build();
    }

    public static boolean isPolynomialGuideShown(Context context) {
        // Reads the same key that markPolynomialGuideShown writes; on a fresh install it returns
        // false.
        return PrefsUtils.get(context, "polynomial_addition_simulator_guide_flag", false);
    }

    /**
     * The tip is placed below a circular highlight and shifted by (0, 20); the unit of that offset
     * is whatever GuideView applies.
     */
    public static GuideView showRandomSortGuide(Context context, View targetView, GuideView.GuideCallback callback) {
        View tipView = LayoutInflater.from(context).inflate(R.layout.sort_guide_view_random, null);
        return GuideView.Builder.create(context)
                .setTargetView(targetView)
                .setTipView(tipView)
                .setDirection(GuideView.Direction.BOTTOM)
                .setOffset(0, 20)
                .setGuideShape(GuideView.GuideShape.CIRCULAR)
                .setShadowColor(context.getResources().getColor(R.color.shadow))
                .setCallback(callback)
                .build();
    }

    /**
     * This method and showTopLeftGuide differ only in the layout they inflate; both write the text
     * into tv_tips and place the tip BOTTOM with a rectangle.
     */
    public static GuideView showTopRightGuide(Context context, View targetView, String content, GuideView.GuideCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.guide_view_top_right_corner, null);
        TextView textView = view.findViewById(R.id.tv_tips);
        textView.setText(content);
        return GuideView.Builder.create(context)
                .setTargetView(targetView)
                .setTipView(view)
                .setDirection(GuideView.Direction.BOTTOM)
                .setGuideShape(GuideView.GuideShape.RECTANGULAR)
                .setShadowColor(context.getResources().getColor(R.color.shadow))
                .setCallback(callback)
                .build();
    }

    public static void markPolynomialGuideShown(Context context) {
        // Stores true under the key read by isPolynomialGuideShown; nothing here sets it back to
        // false.
        PrefsUtils.put(context, "polynomial_addition_simulator_guide_flag", true);
    }

    /**
     * Same placement and offset as the random sort guide, but with a rectangular highlight and the
     * maze tip layout.
     */
    public static GuideView showMazeGuide(Context context, View targetView, GuideView.GuideCallback callback) {
        View tipView = LayoutInflater.from(context).inflate(R.layout.guide_view_maze, null);
        return GuideView.Builder.create(context)
                .setTargetView(targetView)
                .setTipView(tipView)
                .setDirection(GuideView.Direction.BOTTOM)
                .setOffset(0, 20)
                .setGuideShape(GuideView.GuideShape.RECTANGULAR)
                .setShadowColor(context.getResources().getColor(R.color.shadow))
                .setCallback(callback)
                .build();
    }

    public static GuideView showTopLeftGuide(Context context, View targetView, String content, GuideView.GuideCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.guide_view_top_left_corner, null);
        TextView textView = view.findViewById(R.id.tv_tips);
        textView.setText(content);
        return GuideView.Builder.create(context)
                .setTargetView(targetView)
                .setTipView(view)
                .setDirection(GuideView.Direction.BOTTOM)
                .setGuideShape(GuideView.GuideShape.RECTANGULAR)
                .setShadowColor(context.getResources().getColor(R.color.shadow))
                .setCallback(callback)
                .build();
    }

    public static boolean isMazeCreatorGuideShown(Context context) {
        return PrefsUtils.get(context, "maze_creator_guide_flag", false);
    }

    /**
     * The only text guide placed TOP of the target, so its layout is meant for targets near the
     * bottom of the screen.
     */
    public static GuideView showBottomLeftGuide(Context context, View targetView, String content, GuideView.GuideCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.guide_view_bottom_left, null);
        TextView textView = view.findViewById(R.id.tv_tips);
        textView.setText(content);
        return GuideView.Builder.create(context)
                .setTargetView(targetView)
                .setTipView(view)
                .setDirection(GuideView.Direction.TOP)
                .setGuideShape(GuideView.GuideShape.RECTANGULAR)
                .setShadowColor(context.getResources().getColor(R.color.shadow))
                .setCallback(callback)
                .build();
    }

    public static void markMazeCreatorGuideShown(Context context) {
        PrefsUtils.put(context, "maze_creator_guide_flag", true);
    }

    /**
     * The maze simulator, binary tree and sort simulator flags below use the same
     * read-false-by-default, write-true pattern, each with its own key.
     */
    public static boolean isMazeSimulatorGuideShown(Context context) {
        return PrefsUtils.get(context, "maze_simulator_guide_flag", false);
    }

    public static void markMazeSimulatorGuideShown(Context context) {
        PrefsUtils.put(context, "maze_simulator_guide_flag", true);
    }

    public static boolean isBitreeCreateGuideShown(Context context) {
        return PrefsUtils.get(context, "bitree_create_view_guide_flag", false);
    }

    public static void markBitreeCreateGuideShown(Context context) {
        PrefsUtils.put(context, "bitree_create_view_guide_flag", true);
    }

    public static boolean isSortSimulatorGuideShown(Context context) {
        return PrefsUtils.get(context, "sort_simulator_guide_flag", false);
    }

    public static void markSortSimulatorGuideShown(Context context) {
        PrefsUtils.put(context, "sort_simulator_guide_flag", true);
    }
}
