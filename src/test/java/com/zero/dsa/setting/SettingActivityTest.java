/*
 * Checks the settings screen's version label and its update check against rows stored in
 * BmobBackend. ScreenRunner opens the screen and settles each check click. tearDown closes the
 * screens and clears the stored rows, so no version row carries into another test.
 */
package com.zero.dsa.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.home.ScreenRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bmob.backend.BmobBackend;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final ScreenRunner screens = new ScreenRunner();

    @After
    public void tearDown() {
        screens.closeAll();
        BmobBackend.clear();
    }

    @Test
    public void showsVersionAndCheckPromptsForHigherVersionOnly() throws InterruptedException {
        final SettingActivity setting = screens.open(SettingActivity.class);
        assertEquals("Version 1.0", ((TextView) setting.findViewById(R.id.tv_setting_version)).getText().toString());
        Runnable check = new Runnable() {
            @Override
            public void run() {
                setting.findViewById(R.id.tv_check_update).performClick();
            }
        };

        // A row whose name matches the shown version, with code 1, brings no dialog, only the
        // up-to-date toast.
        BmobBackend.insert("AppVersion", "name", "1.0", "code", 1);
        ScreenRunner.settle(check);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(setting.getString(R.string.setting_up_to_date),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // Once a row with code 2 is present, the dialog's text names 1.1.
        BmobBackend.insert("AppVersion", "name", "1.1", "code", 2);
        ScreenRunner.settle(check);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(setting.getString(R.string.new_version_dialog_content, "1.1"),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }
}
