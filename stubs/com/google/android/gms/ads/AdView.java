// Stand-in for the AdMob ad service (not rebuilt): an empty banner view that answers every
// request with "no ad" through its listener, posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    /** The error code handed to onAdFailedToLoad: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Stops answering: a pending "no ad" is no longer delivered. */
    public void destroy() {
        adListener = null;
    }

    /**
     * The request is ignored and nothing is fetched; the AdMob AdView would load a banner and
     * could call onAdLoaded.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
