/*
 * Common base for the app's screens. onCreate sets the status bar, fixes portrait orientation,
 * inflates the layout that a subclass names, binds the shared back button and title, and then
 * hands over to the subclass init. It also reports page starts and ends to MobclickAgent, passes
 * start and stop to AppStateMonitor, and shows a code preview fragment on request. As an
 * AppStateMonitor listener, it can send the user back to SplashActivity after a long stay in the
 * background.
 */
package com.zero.dsa.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.umeng.analytics.MobclickAgent;
import com.zero.dsa.home.SplashActivity;
import com.zero.dsa.ui.AppUtils;
import com.zero.dsa.ui.LanguageUtils;
import com.zero.dsa.ui.PrefsUtils;
import com.zero.dsa.ui.StatusBarUtils;

public abstract class BaseActivity extends AppCompatActivity implements AppStateMonitor.AppStateListener {

    protected ImageView backButton;
    protected TextView titleView;
    /**
     * Created on the first preview and reused for later ones.
     */
    protected CodePreviewFragment previewFragment;

    /**
     * Called once from onCreate, after the content view is set and bindViews has run.
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * Both title setters need a tv_title view in the layout; without one, titleView is null.
     */
    protected void setTitleRes(int strId) {
        titleView.setText(strId);
    }

    protected void setTitleText(String text) {
        titleView.setText(text);
    }

    protected abstract int getLayoutId();

    /**
     * Subclasses can override this to wrap their layout, as BannerAdActivity does.
     */
    protected View inflateLayout(int layoutId) {
        return LayoutInflater.from(this).inflate(layoutId, null);
    }

    /**
     * Each call replaces what fragment_container shows and pushes a back stack entry, so Back
     * closes the preview.
     */
    protected void showCodePreview(int titleRes, int cppIndex, int javaIndex) {
        if (previewFragment == null) {
            previewFragment = new CodePreviewFragment();
        }
        previewFragment.setPreview(titleRes, cppIndex, javaIndex);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_scale, R.anim.exit_scale);
        ft.replace(R.id.fragment_container, previewFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * A layout without iv_back just gets no back handler; the title is looked up either way and
     * may be null.
     */
    protected void bindViews() {
        backButton = findViewById(R.id.iv_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        titleView = findViewById(R.id.tv_title);
    }

    /**
     * True between onResume and onPause.
     */
    private boolean resumed;

    // Restarts from the splash screen when the app stayed in the background too long
    @Override
    public void checkBackgroundTimeout() {
        if (this instanceof SplashActivity) {
            return;
        }
        // -1 means no background time has been recorded, and then no restart happens.
        long time = PrefsUtils.getLong(BaseActivity.this, "went_background_time", -1L);
        long exitTimeout;
        if (AppUtils.isDebug(this)) {
            exitTimeout = 5000L;
        } else {
            // 360000 ms is six minutes in release builds; debug builds use 5000 ms, or five
            // seconds.
            exitTimeout = 360000L;
        }
        // For example, a release build returning seven minutes after going to the background gives
        // 420000 > 360000, so SplashActivity is started.
        if ((System.currentTimeMillis() - time > exitTimeout) && time != -1) {
            Intent intent = new Intent(this, SplashActivity.class);
            // With CLEAR_TOP, if a SplashActivity already runs in the task, the activities above
            // it are closed instead of a new copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setupStatusBar(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // inflateLayout is called here so that overrides can wrap the subclass layout before
        // setContentView.
        setContentView(inflateLayout(getLayoutId()));
        // Bound before init so subclasses can already use titleView and backButton there.
        bindViews();
        init(savedInstanceState);

        if (!LanguageUtils.isLocaleApplied()) {
            LanguageUtils.applyLocale();
        }
        StatusBarUtils.applyDefaultTitleBar(this);

    }

    @Override
    public void onAppForeground() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name is the concrete subclass's simple name, so each screen is reported
        // separately.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppStateMonitor.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppStateMonitor.getInstance().onActivityStopped(this);
    }
}
