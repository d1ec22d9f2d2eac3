// Stand-in for the GDT ad service (not rebuilt): an empty banner view that answers every load
// with "no ad" through its listener, posted to the main looper.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private AbstractBannerADListener listener;

    /**
     * The size, app id and position id are all ignored here; the real view uses them to request
     * its ad.
     */
    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /** No ad is ever shown, so there is nothing to refresh. */
    public void setRefresh(int seconds) {
    }

    /** No ad is ever shown, so there is no close button. */
    public void setShowClose(boolean showClose) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    /** Stops answering: a pending "no ad" is no longer delivered. */
    public void destroy() {
        listener = null;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(AdError.noAd());
                }
            }
        });
    }
}
