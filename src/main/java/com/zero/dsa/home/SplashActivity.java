/*
 * Runs the launch screen: it shows a randomly paired picture and proverb, then after a two-second
 * delay either loads a splash ad or, when ConfigManager reports ads off, waits one more second and
 * moves on. On Android M and later, a missing phone-state or storage permission is requested
 * before the ad loads. A refusal opens the app's settings page and closes this screen. Ad
 * callbacks and the pause/resume hooks share the returnedFromAd flag, so the next screen opens
 * only once the ad is done and this activity is in front again. Normal exits go through enterMain,
 * where SessionManager decides whether MainActivity is started.
 */
package com.zero.dsa.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.plsf.soxdlelle.baidu.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zero.dsa.MainActivity;
import com.zero.dsa.ad.ConfigManager;
import com.zero.dsa.base.BaseActivity;
import com.zero.dsa.base.SessionManager;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.ui.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends BaseActivity implements SplashADListener {

    /**
     * Both arrays are read with one random index, so they must keep the same length and the same
     * order.
     */
    private static final int[] splashImages = {
            R.drawable.pic_splash_stack,
            R.drawable.pic_splash_queue,
            R.drawable.pic_splash_bitree,
            R.drawable.pic_splash_search
    };

    private static final int[] splashProverbs = {
            R.string.splash_proverb_stack,
            R.string.splash_proverb_queue,
            R.string.splash_proverb_tree,
            R.string.splash_proverb_search
    };

    private FrameLayout adContainer;
    private TextView skipView;
    private ImageView logoView;
    private TextView proverbView;
    private SplashAD splashAd;


    /**
     * 是否已从开屏广告界面返回
     */
    public boolean returnedFromAd = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        adContainer = findViewById(R.id.fl_splash_ad_container);
        skipView = findViewById(R.id.tv_skip);

        initProverb();

        Analytics.getInstance().onEvent(this, "splash_launch");

        // Holds the splash for two seconds before choosing a path. The permission check is only
        // reached on API 23 and later, because runtime permissions and checkSelfPermission start
        // there.
        TaskRunner.executeDelayed(2000L, new BackgroundTask() {
            @Override
            public void run() {
                if (ConfigManager.getInstance().isAdEnabled(SplashActivity.this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !allPermissionsGranted()) {
                        requestMissingPermissions();
                    } else {
                        loadSplashAd();
                    }
                } else {
                    jumpAfterDelay();
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onADClicked() {
        Analytics.getInstance().onEvent(this, "gdt_splash_ad_open");
    }

    @Override
    public void onADDismissed() {
        Analytics.getInstance().onEvent(this, "gdt_splash_ad_dismiss");
        onAdFinished();
    }

    @Override
    public void onADPresent() {
        Analytics.getInstance().onEvent(this, "gdt_splash_ad_load_success");
        // The skip view stays hidden until an ad is actually shown.
        skipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds to the nearest whole second, e.g. 2400 ms gives 2 and 2600 ms gives 3.
        int seconds = Math.round((float) millisUntilFinished / 1000);
        skipView.setText(String.format(getString(R.string.skip_format), seconds));
    }

    @Override
    public void onNoAD(AdError error) {
        // String.valueOf turns a null message into the text "null" instead of failing. With no ad,
        // the screen goes straight to enterMain with no extra delay.
        HashMap<String, String> event = new HashMap<>();
        event.put("ad_failed_code", String.valueOf(error.getErrorCode()));
        event.put("ad_failed_msg", String.valueOf(error.getErrorMsg()));
        Analytics.getInstance().onEvent(this, "gdt_splash_ad_load_failed", event);
        enterMain();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home return true and are swallowed, so the user cannot leave during the splash;
        // every other key falls through to the default handling.
        return (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        returnedFromAd = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Trace: the first resume finds the flag false and only sets it. If the ad opens another
        // screen, onPause clears the flag. A dismissal while away then sets it through
        // onAdFinished. On coming back, this branch calls onAdFinished again, which now sees true
        // and enters main.
        if (returnedFromAd) {
            onAdFinished();
        }
        returnedFromAd = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denial, takes the settings path. An empty result array
        // counts as granted, because the loop finds no denial.
        if (requestCode == 1024 && permissionsGranted(grantResults)) {
            Analytics.getInstance().onEvent(this, "request_permissions_success");
            loadSplashAd();
        } else {
            Analytics.getInstance().onEvent(this, "request_permissions_failed");
            Toast.makeText(this, getString(R.string.permission_tips), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName())); // 根据包名打开对应的设置界面
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns false on the first denied entry.
     */
    private boolean permissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests only the permissions not yet held; the answer comes back in
     * onRequestPermissionsResult under code 1024.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions() {
        List<String> permissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        String[] requestedPermissions = new String[permissions.size()];
        permissions.toArray(requestedPermissions);
        requestPermissions(requestedPermissions, 1024);
        Analytics.getInstance().onEvent(this, "request_permissions");
    }

    /**
     * Repeats the two checks in requestMissingPermissions, so changing the set of permissions
     * means editing both methods.
     */
    private boolean allPermissionsGranted() {
        List<String> missingPermissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return missingPermissions.size() == 0;
    }

    /**
     * Called from init before the delayed task, so the picture and proverb appear at once.
     */
    private void initProverb() {
        logoView = findViewById(R.id.iv_dsa);
        proverbView = findViewById(R.id.tv_proverb);
        int index = RandomUtil.randomInt(0, splashImages.length);
        logoView.setImageResource(splashImages[index]);
        proverbView.setText(splashProverbs[index]);
    }

    private void enterMain() {
        // When SessionManager says no, the activity just closes, and overridePendingTransition(0,
        // 0) after finish removes the exit animation.
        if (SessionManager.getInstance().shouldStartMain()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    private void loadSplashAd() {
        Analytics.getInstance().onEvent(this, "gdt_splash_ad_load");
        // No further call is made here. Presentation, ticks, dismissal and failure all come back
        // through this activity's SplashADListener methods. getSplashAdId is called twice: once
        // for the request and once for the log line.
        splashAd = new SplashAD(this, adContainer, skipView, "YOUR_GDT_APP_ID",
                ConfigManager.getInstance().getSplashAdId(this), this, 3000);
        Log.d("Gdt_Splash", "load splash ad, id = " + ConfigManager.getInstance().getSplashAdId(this));
    }

    /**
     * Used when ads are disabled, so the splash shows for the two-second delay in init plus this
     * one second.
     */
    private void jumpAfterDelay() {
        TaskRunner.executeDelayed(1000L, new BackgroundTask() {
            @Override
            public void run() {
                enterMain();
            }
        });
    }

    /**
     * enterMain runs only when the flag is already true, meaning this activity is in front. A
     * dismissal while another screen covers it only sets the flag, and the next onResume completes
     * the exit.
     */
    private void onAdFinished() {
        if (returnedFromAd) {
            enterMain();
        } else {
            // 从开屏广告页还需要自己跳转回来
            returnedFromAd = true;
        }
    }
}
