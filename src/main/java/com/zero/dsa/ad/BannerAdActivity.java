/*
 * Base screen that wraps each subclass layout in a bottom-ad frame and fills its banner slot from
 * one of two ad sources. The source is picked once in init. It is an AdMob AdView when
 * ChannelUtils reports the Google Play channel and the language is not Chinese, and otherwise a
 * GDT BannerView, which is built only if ConfigManager's switch allows it. Ad callbacks show or
 * hide the banner container and send analytics events, and onDestroy releases the banner views.
 */
package com.zero.dsa.ad;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.plsf.soxdlelle.baidu.R;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.zero.dsa.base.BaseActivity;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.ui.ChannelUtils;
import com.zero.dsa.ui.LanguageUtils;

import java.util.HashMap;

public abstract class BannerAdActivity extends BaseActivity {

    /**
     * Container around the banner; its visibility follows each ad's load result.
     */
    private RelativeLayout bannerLayout;

    /**
     * Holds the subclass's own content inside the wrapper layout.
     */
    private FrameLayout contentContainer;

    /**
     * Looked up on both paths, and onDestroy destroys it with no null check, so the wrapper layout
     * must contain adv_banner.
     */
    private AdView adView;

    /**
     * Set only when a GDT banner is actually built; otherwise it stays null, which onDestroy
     * checks.
     */
    private BannerView bannerView;

    /**
     * Runs after BaseActivity has set the wrapper from inflateLayout as the content view, so
     * rl_banner and adv_banner can be found; subclasses that override init call this first.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        bannerLayout = findViewById(R.id.rl_banner);
        adView = findViewById(R.id.adv_banner);

        bindViews();
        if (ChannelUtils.isGooglePlayChannel(this) && !LanguageUtils.isChinese()) {
            Log.d("Channel", "Google play channel, not chinese, load admob banner");
            loadAdmobBanner();
        } else {
            Log.d("Channel", "Not google channel or chinese, load gdt banner");
            loadGdtBanner();
        }
    }

    @Override
    protected View inflateLayout(int layoutId) {
        // The subclass layout is inflated on its own and added into fl_content, so BaseActivity's
        // setContentView receives the activity_bottom_ad wrapper with the banner slot around that
        // content.
        View v = LayoutInflater.from(this).inflate(R.layout.activity_bottom_ad, null);
        View content = LayoutInflater.from(this).inflate(layoutId, null);
        contentContainer = v.findViewById(R.id.fl_content);
        contentContainer.addView(content);
        return v;
    }


    /**
     * Both banners refresh on their own until they are destroyed, and they hold this screen.
     */
    @Override
    protected void onDestroy() {
        adView.destroy();
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }

    private void loadAdmobBanner() {
        // A default request with no extra targeting.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        Analytics.getInstance().onEvent(this, "banner_ad_load");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The container is shown only once an ad has loaded, so a failed load leaves no
                // empty strip.
                bannerLayout.setVisibility(View.VISIBLE);
                Analytics.getInstance().onEvent(BannerAdActivity.this, "banner_ad_load_success");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                bannerLayout.setVisibility(View.GONE);
                HashMap<String, String> properties = new HashMap<>();
                // The integer error code is recorded as a string property.
                properties.put("ad_failed_code", String.valueOf(errorCode));
                Analytics.getInstance().onEvent(BannerAdActivity.this, "banner_ad_load_failed", properties);
            }

            @Override
            public void onAdOpened() {
                bannerLayout.setVisibility(View.VISIBLE);
                Analytics.getInstance().onEvent(BannerAdActivity.this, "banner_ad_open");
            }

            @Override
            public void onAdClosed() {
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }

    private void loadGdtBanner() {
        // With the switch off nothing is added, and the container keeps the visibility the layout
        // gave it.
        if (!ConfigManager.getInstance().isGdtEnabled(this)) {
            Log.d("Channel", "Gdt switch false, not load !!!");
            return;
        }
        // Clears any views already in the container before the new BannerView is added.
        bannerLayout.removeAllViews();

        BannerView bv = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", ConfigManager.getInstance().getGdtBannerId(this));
        bv.setRefresh(60);
        bv.setShowClose(true);
        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("ad_failed_code", String.valueOf(error.getErrorCode()));
                properties.put("ad_failed_msg", String.valueOf(error.getErrorMsg()));
                Analytics.getInstance().onEvent(BannerAdActivity.this, "gdt_banner_ad_load_failed", properties);

                // With no ad to show, the whole container is hidden.
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onADReceiv() {
                Analytics.getInstance().onEvent(BannerAdActivity.this, "gdt_banner_ad_load_success");
                bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                Analytics.getInstance().onEvent(BannerAdActivity.this, "gdt_banner_ad_open");
            }

        });
        // Added to the container and kept in bannerView before loading starts, so onDestroy can
        // release it even if loading never finishes.
        bannerLayout.addView(bv);
        bannerView = bv;
        bv.loadAD();
        Analytics.getInstance().onEvent(BannerAdActivity.this, "gdt_banner_ad_load");
        Log.d("Gdt_Banner", "load gdt banner ad, id = " + ConfigManager.getInstance().getGdtBannerId(this));
    }
}
