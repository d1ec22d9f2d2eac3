/*
 * Lets window content draw under the status bar and then pushes a title bar down by the status bar
 * height. setupStatusBar must run first: it stores in the static statusBarModeApplied whether any
 * mode was applied, and applyTitleBarPadding (or applyDefaultTitleBar, which searches the whole
 * activity) does nothing while that flag is false. setStatusBarMode tries reflective MIUI and
 * Meizu hooks first, then falls back to stock window flags chosen by API level. The status bar
 * height is looked up once and cached for the process.
 */
package com.zero.dsa.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.DSAApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@TargetApi(19)
public class StatusBarUtils {

    /**
     * Public static state shared by all activities; the last setupStatusBar call decides it.
     */
    public static boolean statusBarModeApplied = false;
    /**
     * -1 means not yet looked up; after the first successful padding call the value stays cached.
     */
    private static int statusBarHeight = -1;


    public static void setupStatusBar(Activity activity) {
        if (null != activity) {
            // dark is always false here, and this is the only caller, so the dark-icon branches of
            // setStatusBarMode are not reached.
            statusBarModeApplied = setStatusBarMode(activity.getWindow(), false);


        }
    }

    /**
     * 设置title bar上移 statusbar的高度
     *
     * @param activity
     * @param rootView 根的view
     */
    public static void applyTitleBarPadding(Activity activity, View rootView) {
        if (!statusBarModeApplied) {
            return;
        }
        if (null == activity) {
            return;
        }
        // With a null rootView the bar is searched in the whole activity; otherwise only inside
        // rootView.
        View titleBar = rootView == null ? activity.findViewById(R.id.common_title_bar) : rootView.findViewById(R.id.common_title_bar);
        if (titleBar == null) {
            return;
        }
        if (statusBarHeight == -1) {
            // The dimen resource is the fallback: if "status_bar_height" is missing, getIdentifier
            // returns 0 and getDimensionPixelOffset throws, which the catch swallows, keeping this
            // value.
            int height = activity.getResources().getDimensionPixelSize(R.dimen.title_bar_top_padding);
            try {
                DSAApplication context = DSAApplication.getInstance();
                Resources resources = context.getResources();
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                height = resources.getDimensionPixelOffset(resourceId);
            } catch (Exception ignored) {
            }
            statusBarHeight = height;
        }

        // Only a fixed positive height grows; MATCH_PARENT and WRAP_CONTENT are negative and are
        // left alone. A 48 px bar with a 72 px status bar becomes 120 px with 72 px top padding.
        // Each call adds the height again.
        if (titleBar.getLayoutParams().height > 0) {
            titleBar.getLayoutParams().height += statusBarHeight;
        }
        // All four paddings are replaced, so any left, right or bottom padding the bar had becomes
        // 0.
        titleBar.setPadding(0, statusBarHeight, 0, 0);
        // Setting the params again is what requests a layout after the height was changed in
        // place.
        titleBar.setLayoutParams(titleBar.getLayoutParams());
    }

    /**
     * 设置状态栏颜色
     *
     * @param window
     * @param dark   是否把状态栏文字及图标颜色设置为深色
     * @return 是否成功
     */
    private static boolean setStatusBarMode(Window window, boolean dark) {
        boolean result = false;
        // htc m8w 机型不做处理
        if (Build.BRAND.equalsIgnoreCase("htc") && Build.MODEL.contains("M8w")) {
            // false here leaves statusBarModeApplied false, which turns off title bar padding.
            return result;
        }

        try {
            // On MIUI this branch is taken only if the reflective call succeeded; if it failed,
            // the Meizu check below runs next.
            if (Build.VERSION.SDK_INT >= 19 && RomUtils.isMiui() && setMiuiStatusBarMode(window, dark)) {
                // 小米MIUI

                if (dark) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    View decorView = window.getDecorView();
                    int systemUiVisibility = decorView.getSystemUiVisibility();
                    // Only the light-status-bar bit is cleared; the other visibility flags already
                    // on the decor view are kept.
                    systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    window.getDecorView().setSystemUiVisibility(systemUiVisibility);
                }

                result = true;

            } else if (Build.VERSION.SDK_INT >= 19 && setMeizuStatusBarIcon(window, dark)) {
                // 魅族

                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                result = true;

            } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
                // On API 19 and 20 only the translucent flag is added, which draws the system's
                // tinted bar over the content.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                result = true;
            } else if (Build.VERSION.SDK_INT >= 21) {
                // From API 21 the translucent flag is cleared, and instead a fullscreen layout
                // plus FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and an explicit status bar colour let the
                // content show beneath.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // The light-status-bar flag exists only from API 23, so below that dark icons are
                // not requested.
                if (Build.VERSION.SDK_INT >= 23 && dark) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (dark && (Build.BRAND.equalsIgnoreCase("oppo") || Build.BRAND.equalsIgnoreCase("vivo"))) {
                    // oppo, vivo适配
                    window.setStatusBarColor(0x01ffffff);
                } else {
                    window.setStatusBarColor(0x00000000);
                }

                result = true;
            }
        } catch (Exception e) {
            // result is set only at the end of each branch, so an exception part-way through
            // returns false even if some flags were already applied.
            e.printStackTrace();
        }
        return result;
    }

    public static void applyDefaultTitleBar(Activity activity) {
        // Passing null makes applyTitleBarPadding search the whole activity for common_title_bar.
        applyTitleBarPadding(activity, null);
    }

    /**
     * 修改魅族状态栏字体颜色
     *
     * @return 是否成功
     */
    private static boolean setMeizuStatusBarIcon(Window window, boolean dark) {
        // Reads a static bit constant and the per-window meizuFlags field by reflection, sets or
        // clears that bit, and writes the attributes back; where those fields don't exist an
        // exception is thrown and it returns false.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlag = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlag.setAccessible(true);
                // getInt(null) works because the flag constant is a static field.
                int bit = darkFlag.getInt(null);
                int value = meizuFlag.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlag.setInt(lp, value);
                // Edits to lp take effect only once it is passed back through setAttributes.
                window.setAttributes(lp);

                result = true;

            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * 修改小米MIUI状态栏透明，并设置字体颜色
     *
     * @return 是否成功
     */
    private static boolean setMiuiStatusBarMode(Window window, boolean dark) {
        // Looks up two flag constants on a MIUI LayoutParams class and calls setExtraFlags on the
        // window's runtime class; any missing class, field or method throws and gives false.
        boolean result = false;
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int transparentFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT").getInt(layoutParams);
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    setExtraFlags.invoke(window, darkModeFlag | transparentFlag, darkModeFlag | transparentFlag);//状态栏透明（于当前视图平级）且黑色字体
                } else {
                    // For light icons only the transparent bit is passed as the first argument,
                    // while the second still names both bits.
                    setExtraFlags.invoke(window, transparentFlag, darkModeFlag | transparentFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception ignored) {
            }
        }
        return result;
    }


}
