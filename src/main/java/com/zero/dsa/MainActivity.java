/*
 * Home screen that records a launch analytics event, gives six navigation tiles a height derived
 * from screen width, and opens the matching screen when a tile or the share icon is tapped.
 * Startup also runs two network checks, each limited by a timestamp kept in PrefsUtils. One is a
 * version check, at most daily, that shows an update dialog when a higher version code arrives.
 * The other fetches an ad switch, at most hourly. Both run only when NetworkUtils reports a
 * connection.
 */
package com.zero.dsa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.BaseActivity;
import com.zero.dsa.bitree.activity.TreesNavActivity;
import com.zero.dsa.bmob.BmobManager;
import com.zero.dsa.bmob.VersionInfo;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.list.activity.ListNavActivity;
import com.zero.dsa.search.activity.SearchNavActivity;
import com.zero.dsa.setting.SettingActivity;
import com.zero.dsa.share.ShareHelper;
import com.zero.dsa.sort.activity.SortNavActivity;
import com.zero.dsa.stack.activity.StackNavActivity;
import com.zero.dsa.ui.AppInfoUtils;
import com.zero.dsa.ui.AppUtils;
import com.zero.dsa.ui.LanguageUtils;
import com.zero.dsa.ui.NetworkUtils;
import com.zero.dsa.ui.PrefsUtils;
import com.zero.dsa.ui.ScreenUtils;
import com.zero.dsa.ui.UpdateDialog;

import java.util.HashMap;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout navListLayout;
    private RelativeLayout navStackLayout;
    private RelativeLayout navBitreeLayout;
    private RelativeLayout navSearchLayout;
    private RelativeLayout navSortLayout;
    private RelativeLayout navSettingLayout;

    /**
     * BaseActivity.onCreate calls init after the content view is set and the shared views are
     * bound, so findViewById here searches activity_main.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("language", LanguageUtils.getLanguage());
        properties.put("country", LanguageUtils.getCountry());
        // The network flag is sent as the string "true" or "false".
        properties.put("network", String.valueOf(NetworkUtils.isNetworkAvailable(this)));
        Analytics.getInstance().onEvent(this, "app_launch", properties);

        navListLayout = findViewById(R.id.rl_nav_list);
        navStackLayout = findViewById(R.id.rl_nav_stack);
        navBitreeLayout = findViewById(R.id.rl_nav_bitree);
        navSearchLayout = findViewById(R.id.rl_nav_search);
        navSortLayout = findViewById(R.id.rl_nav_sort);
        navSettingLayout = findViewById(R.id.rl_nav_setting);

        // The share icon uses this activity's click handler too; onClick tells it apart by view
        // id.
        findViewById(R.id.iv_share).setOnClickListener(this);

        // Every tile gets the same computed height, so all six come out equal whatever height the
        // layout file gives them.
        adjustNavHeight(navListLayout);
        adjustNavHeight(navStackLayout);
        adjustNavHeight(navBitreeLayout);
        adjustNavHeight(navSearchLayout);
        adjustNavHeight(navSortLayout);
        adjustNavHeight(navSettingLayout);

        navListLayout.setOnClickListener(this);
        navStackLayout.setOnClickListener(this);
        navBitreeLayout.setOnClickListener(this);
        navSearchLayout.setOnClickListener(this);
        navSortLayout.setOnClickListener(this);
        navSettingLayout.setOnClickListener(this);

        // Each check returns without a request when its interval has not passed or there is no
        // network, so running both on every launch sends few requests.
        checkNewVersion();
        requestAdSwitch();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onClick(View v) {
        // A click from a view whose id has no case here does nothing.
        switch (v.getId()) {
            case R.id.rl_nav_list:
                startActivity(new Intent(this, ListNavActivity.class));
                break;

            case R.id.rl_nav_stack:
                startActivity(new Intent(this, StackNavActivity.class));
                break;

            case R.id.rl_nav_bitree:
                startActivity(new Intent(this, TreesNavActivity.class));
                break;

            case R.id.rl_nav_search:
                startActivity(new Intent(this, SearchNavActivity.class));
                break;

            case R.id.rl_nav_sort:
                startActivity(new Intent(this, SortNavActivity.class));
                break;

            case R.id.rl_nav_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.iv_share:
                onShareClick();
                break;
        }
    }

    /**
     * The cast requires each tile's parent to be a LinearLayout; any other parent type would throw
     * ClassCastException here.
     */
    private void adjustNavHeight(RelativeLayout view) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Half of the screen width less 40dp: on a 1080-px-wide screen where 40dp comes to 120 px,
        // each tile is (1080 - 120) / 2 = 480 px tall.
        int height = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 40.0F)) / 2;
        params.height = height;
        view.setLayoutParams(params);
    }

    private void showUpdateDialog(final VersionInfo versionInfo) {
        String newVersionName = versionInfo.name;
        // The string resource needs a format placeholder, which receives the new version name.
        String content = String.format(getString(R.string.new_version_dialog_content), newVersionName);
        Analytics.getInstance().onEvent(this, "app_update_dialog_show");
        // The user's choice only records an analytics event, and on confirm also calls
        // AppInfoUtils.startUpdate; cancel does nothing else.
        UpdateDialog.showUpdateDialog(this, getString(R.string.new_version_dialog_title), content, new UpdateDialog.UpdateCallback() {
            @Override
            public void onConfirm() {
                Analytics.getInstance().onEvent(MainActivity.this, "app_update_dialog_update");
                AppInfoUtils.startUpdate(MainActivity.this);
            }

            @Override
            public void onCancel() {
                Analytics.getInstance().onEvent(MainActivity.this, "app_update_dialog_cancel");
            }
        });
    }

    private void requestAdSwitch() {
        // A missing key reads as 0, so the first launch with a network always passes the hourly
        // check.
        long time = PrefsUtils.getLong(this, "last_request_ad_switch_time", 0L);
        long current = System.currentTimeMillis();
        // at most once an hour
        if ((current - time) > 3600000L && NetworkUtils.isNetworkAvailable(this)) {
            BmobManager.getInstance().fetchAdSwitch(this);
            // The timestamp is stored as soon as the request is issued, not when it succeeds, so a
            // failed fetch is not retried until another hour has passed.
            PrefsUtils.putLong(this, "last_request_ad_switch_time", System.currentTimeMillis());
        }
    }

    private void checkNewVersion() {
        // Same limit as requestAdSwitch but with a one-day window and its own key, so the two
        // checks never hold each other back.
        long time = PrefsUtils.getLong(this, "last_request_new_version_time", 0L);
        long current = System.currentTimeMillis();
        // at most once a day
        if ((current - time) > 86400000L && NetworkUtils.isNetworkAvailable(this)) {
            BmobManager.getInstance().fetchNewVersion(this, new BmobManager.VersionCallback() {
                @Override
                public void onVersionLoaded(VersionInfo versionInfo) {
                    int currentCode = AppUtils.getVersionCode(MainActivity.this);
                    // Only a strictly higher version code shows the dialog; an equal or lower code
                    // is ignored.
                    if (versionInfo.code > currentCode) {
                        showUpdateDialog(versionInfo);
                    }
                }
            });

            // Written right after the request is issued, whatever the callback later receives, so
            // the daily window counts from the request.
            PrefsUtils.putLong(this, "last_request_new_version_time", System.currentTimeMillis());
        }
    }


    private void onShareClick() {
        Analytics.getInstance().onEvent(this, "home_share_icon_click");
        ShareHelper.getInstance().share(this);
    }
}
