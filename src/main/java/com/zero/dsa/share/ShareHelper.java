/*
 * Shares the app through the system share sheet: it builds a plain-text send Intent whose subject
 * is the app name and whose body is the share_content string filled with AppInfoUtils.getAppInfo,
 * then starts it through a chooser titled with share_layout_title. The single instance lives in a
 * nested holder class, so it is created on the first getInstance call, when the JVM initialises
 * that class.
 */
package com.zero.dsa.share;

import android.content.Context;
import android.content.Intent;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ui.AppInfoUtils;

public class ShareHelper {
    private ShareHelper() {
    }

    public static ShareHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void share(Context context) {
        // The app info is computed before formatting on every call, so each share reflects the
        // state at call time.
        String appInfo = AppInfoUtils.getAppInfo(context);
        String title = context.getResources().getString(R.string.app_name);
        String shareContent = context.getResources().getString(R.string.share_content);
        // appInfo only appears where shareContent has a format specifier; String.format ignores
        // surplus arguments.
        String content = String.format(shareContent, appInfo);
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        textIntent.putExtra(Intent.EXTRA_TEXT, content);
        textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(textIntent, context.getResources().getString(R.string.share_layout_title)));
    }

    /**
     * Class initialisation by the JVM runs at most once, so INSTANCE is built once without
     * explicit locking.
     */
    private static final class InstanceHolder {
        private static final ShareHelper INSTANCE = new ShareHelper();
    }
}
