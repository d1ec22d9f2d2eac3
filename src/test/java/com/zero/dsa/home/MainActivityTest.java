/*
 * Drives the home screen under Robolectric with a backend store that each test fills. Tiles start
 * their menus, and each menu's back arrow finishes it. An update prompt appears at most once a day
 * and only for a higher version. The ad switch is fetched at most hourly, and the share icon opens
 * a chooser. The store is cleared before and after each test, and screens opened through
 * ScreenRunner are closed in tearDown.
 */
package com.zero.dsa.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.qq.e.ads.banner.BannerView;
import com.zero.dsa.MainActivity;
import com.zero.dsa.ad.ConfigManager;
import com.zero.dsa.bitree.activity.TreeIntroActivity;
import com.zero.dsa.bitree.activity.TreesNavActivity;
import com.zero.dsa.list.activity.ListNavActivity;
import com.zero.dsa.search.activity.SearchNavActivity;
import com.zero.dsa.setting.SettingActivity;
import com.zero.dsa.sort.activity.SortNavActivity;
import com.zero.dsa.stack.activity.StackNavActivity;
import com.zero.dsa.ui.AppInfoUtils;
import com.zero.dsa.ui.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import bmob.backend.BmobBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final ScreenRunner screens = new ScreenRunner();
    private Application app;

    /**
     * openHome is the step handed to ScreenRunner.settle, so the query threads the home screen
     * starts are waited on and their results delivered before the asserts.
     */
    private final Runnable openHome = new Runnable() {
        @Override
        public void run() {
            screens.open(MainActivity.class);
        }
    };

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
    public void eachTileOpensItsScreenWhoseBackArrowClosesIt() {
        MainActivity home = screens.open(MainActivity.class);
        int[] tiles = {R.id.rl_nav_list, R.id.rl_nav_stack, R.id.rl_nav_bitree, R.id.rl_nav_search, R.id.rl_nav_sort, R.id.rl_nav_setting};
        Class<?>[] menus = {ListNavActivity.class, StackNavActivity.class, TreesNavActivity.class, SearchNavActivity.class, SortNavActivity.class, SettingActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(menus[i].getName(), intent.getComponent().getClassName());
            // The menu is started from the very intent the tile produced, and through screens, so
            // tearDown closes it.
            Activity menu = screens.start(menus[i].asSubclass(Activity.class), intent).get();
            menu.findViewById(R.id.iv_back).performClick();
            // The class name is the assert message, so a failure names the menu whose back arrow
            // did not finish it.
            assertTrue(menus[i].getName(), menu.isFinishing());
        }
    }

    @Test
    public void higherVersionPromptsOncePerDayAndEqualVersionNotAtAll() throws InterruptedException {
        // With rows of code 3 and code 2 stored, the prompt is expected to name 2.1, the code-3
        // row, not 2.0.
        BmobBackend.insert("AppVersion", "name", "2.1", "code", 3);
        BmobBackend.insert("AppVersion", "name", "2.0", "code", 2);
        ScreenRunner.settle(openHome);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("2.1"));
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());

        // 86,000,000 ms is just under a day (86,400,000), so this launch falls inside the
        // once-a-day window: the stored time stays unchanged and no new dialog appears.
        long lastCheck = System.currentTimeMillis() - 86000000L;
        PrefsUtils.putLong(app, "last_request_new_version_time", lastCheck);
        ScreenRunner.settle(openHome);
        assertEquals(lastCheck, PrefsUtils.getLong(app, "last_request_new_version_time", 0L));
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // A stored time of 0 lies far more than a day back, so the next launch checks again and
        // shows a second prompt, whose confirm opens a view intent carrying the app info.
        PrefsUtils.putLong(app, "last_request_new_version_time", 0L);
        ScreenRunner.settle(openHome);
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.tv_confirm).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppInfoUtils.getAppInfo(app), store.getDataString());
        assertFalse(second.isShowing());

        BmobBackend.clear();
        // A lone row with code 1, the equal version in the test's name, brings no prompt, so the
        // latest dialog is still the second one.
        BmobBackend.insert("AppVersion", "name", "1.0", "code", 1);
        PrefsUtils.putLong(app, "last_request_new_version_time", 0L);
        ScreenRunner.settle(openHome);
        assertEquals(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeFetchesAdSwitchAtMostHourlyAndBannerHidesOnNoAd() throws InterruptedException {
        BmobBackend.insert("AdSwitch", "adEnabled", true, "gdtEnabled", true, "splashAdId", "splash-1", "gdtBannerId", "banner-1");
        ScreenRunner.settle(openHome);
        assertTrue(ConfigManager.getInstance().isAdEnabled(app));
        assertEquals("banner-1", ConfigManager.getInstance().getGdtBannerId(app));

        // The second settle comes within the hour, so the switch is not fetched again and the
        // first row's values remain, leaving gdtEnabled true.
        BmobBackend.insert("AdSwitch", "adEnabled", false, "gdtEnabled", false, "splashAdId", "", "gdtBannerId", "");
        ScreenRunner.settle(openHome);
        assertTrue(ConfigManager.getInstance().isGdtEnabled(app));

        TreeIntroActivity screen = screens.open(TreeIntroActivity.class);
        ViewGroup banner = screen.findViewById(R.id.rl_banner);
        // The banner is forced visible first, so that its switch to GONE after a load with no ad
        // can be seen.
        banner.setVisibility(View.VISIBLE);
        ((BannerView) banner.getChildAt(0)).loadAD();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

    }

    @Test
    public void shareIconOpensChooserWithShareText() {
        MainActivity home = screens.open(MainActivity.class);
        home.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The chooser wraps the send intent in EXTRA_INTENT; its title and text both come from
        // string resources, with the text filled in with the app info.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(home.getString(R.string.share_layout_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(home.getString(R.string.share_content, AppInfoUtils.getAppInfo(home)), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
