/*
 * Covers the launch screen. The image and proverb it shows must belong together, back is ignored,
 * and after 3 s it goes home. With ads on, it asks for two permissions, and a denial sends the
 * user to app settings. A screen restarted after a long time in the background comes back through
 * the splash. The backend store is cleared around each test.
 */
package com.zero.dsa.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.MainActivity;
import com.zero.dsa.ad.ConfigManager;
import com.zero.dsa.base.AppStateMonitor;
import com.zero.dsa.bmob.BmobManager;
import com.zero.dsa.setting.SettingActivity;
import com.zero.dsa.ui.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import bmob.backend.BmobBackend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final ScreenRunner screens = new ScreenRunner();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BmobBackend.clear();
    }

    @After
    public void tearDown() {
        screens.closeAll();
        BmobBackend.clear();
    }

    @Test
    public void launcherShowsPairedImageAndProverbIgnoresBackThenGoesHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = screens.start(SplashActivity.class, launch).get();

        // getCreatedFromResId tells which drawable resource the ImageView was given, and the loop
        // below turns it into the index that must also pick the proverb.
        int image = shadowOf(((ImageView) splash.findViewById(R.id.iv_dsa)).getDrawable()).getCreatedFromResId();
        // images and proverbs are parallel, so image i goes with proverb i; an image outside this
        // list makes the loop run off the end and fail with an exception.
        int[] images = {R.drawable.pic_splash_stack, R.drawable.pic_splash_queue, R.drawable.pic_splash_bitree, R.drawable.pic_splash_search};
        int[] proverbs = {R.string.splash_proverb_stack, R.string.splash_proverb_queue, R.string.splash_proverb_tree, R.string.splash_proverb_search};
        int index = 0;
        while (images[index] != image) {
            index++;
        }
        assertEquals(splash.getString(proverbs[index]), ((TextView) splash.findViewById(R.id.tv_proverb)).getText().toString());

        // A full back press, down then up, must leave the splash running.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adsOnAsksMissingPermissionsThenNoAdGoesHome() throws InterruptedException {
        BmobBackend.insert("AdSwitch", "adEnabled", true, "gdtEnabled", true, "splashAdId", "splash-1", "gdtBannerId", "banner-1");
        // The ad switch is fetched through settle, so its worker thread has ended and its result
        // has reached ConfigManager before the splash opens.
        ScreenRunner.settle(new Runnable() {
            @Override
            public void run() {
                BmobManager.getInstance().fetchAdSwitch(app);
            }
        });
        assertTrue(ConfigManager.getInstance().isAdEnabled(app));
        SplashActivity splash = screens.open(SplashActivity.class);

        // After 2000 ms of looper time, the splash is expected to have asked for both permissions
        // with request code 1024.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(1024, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);

        // The grant is recorded with the shadow app and then reported through
        // onRequestPermissionsResult, since no system dialog runs here; with no ad, the splash
        // then starts home.
        shadowOf(app).grantPermissions(permissions);
        splash.onRequestPermissionsResult(1024, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionOpensAppSettingsAndCloses() {
        SplashActivity splash = screens.open(SplashActivity.class);
        // A single denied permission is enough for the splash to open its app details settings
        // page and finish.
        splash.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void screenBackAfterLongAbsenceComesThroughSplashToItself() throws Exception {
        // Screens that other test classes left started would keep the app counted in the foreground.
        Field started = AppStateMonitor.class.getDeclaredField("startedCount");
        started.setAccessible(true);
        started.setInt(AppStateMonitor.getInstance(), 0);
        // With the count at 0, starting and then stopping the home and setting screens brings it
        // back to zero, so the app counts as in the background.
        ActivityController<MainActivity> home = screens.start(MainActivity.class, null);
        home.pause().stop();
        ActivityController<SettingActivity> setting = screens.start(SettingActivity.class, null);
        setting.pause().stop();
        // The stored background time is 360,001 ms, just over six minutes, before now, which the
        // restart below must treat as a long absence.
        PrefsUtils.putLong(app, "went_background_time", System.currentTimeMillis() - 360001L);

        setting.restart();
        // Restarting the setting screen is expected to start the splash, not the home screen, and
        // the splash is then started from that intent.
        Intent restart = shadowOf(setting.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        SplashActivity splash = screens.start(SplashActivity.class, restart).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(splash.isFinishing());
        // This splash finishes without starting any other screen, so the user lands back on the
        // setting screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
