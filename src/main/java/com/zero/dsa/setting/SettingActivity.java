/*
 * Shows the installed version name. On a tap it asks fetchNewVersion for the newest published
 * version and compares version codes: a newer one opens an update dialog whose confirm starts the
 * update, otherwise a toast says the app is current.
 */
package com.zero.dsa.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.BaseActivity;
import com.zero.dsa.bmob.BmobManager;
import com.zero.dsa.bmob.VersionInfo;
import com.zero.dsa.ui.AppInfoUtils;
import com.zero.dsa.ui.AppUtils;
import com.zero.dsa.ui.ToastUtils;
import com.zero.dsa.ui.UpdateDialog;

/**
 * Settings: the app's version and a check for a newer one, answered with the home screen's
 * update dialog, or a toast when the app is up to date.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleRes(R.string.setting_title);
        TextView versionView = findViewById(R.id.tv_setting_version);
        // The version name fills the format string; getVersionName yields an empty name instead of
        // throwing when the package lookup fails.
        versionView.setText(String.format(getString(R.string.setting_version_format), getVersionName()));
        // This is the only view given this listener, so onClick needs no id check.
        findViewById(R.id.tv_check_update).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        // Every tap starts a new fetch, and the result arrives in onVersionLoaded.
        BmobManager.getInstance().fetchNewVersion(this, new BmobManager.VersionCallback() {
            @Override
            public void onVersionLoaded(VersionInfo versionInfo) {
                // Only a strictly greater version code counts as newer, so an equal code, such as
                // the installed build itself, shows the up-to-date toast. Version names are shown
                // but never compared.
                if (versionInfo.code > AppUtils.getVersionCode(SettingActivity.this)) {
                    String content = String.format(getString(R.string.new_version_dialog_content), versionInfo.name);
                    UpdateDialog.showUpdateDialog(SettingActivity.this, getString(R.string.new_version_dialog_title),
                            content, new UpdateDialog.UpdateCallback() {
                                @Override
                                public void onConfirm() {
                                    // Confirm hands off to startUpdate; cancel does nothing in
                                    // this class.
                                    AppInfoUtils.startUpdate(SettingActivity.this);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else {
                    ToastUtils.showToast(SettingActivity.this, R.string.setting_up_to_date);
                }
            }
        });
    }

    private String getVersionName() {
        try {
            // Flags 0 request no extra package data, and only versionName is read.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
