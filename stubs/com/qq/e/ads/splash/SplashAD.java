// Stand-in for the GDT ad service (not rebuilt): a splash ad request that answers "no ad"
// through its listener, posted to the main looper; nothing is put in the container.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId,
                    String posId, final SplashADListener listener, int fetchDelay) {
        // fetchDelay, the ids and skipView are ignored, and no ad is requested.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(AdError.noAd());
            }
        });
    }
}
