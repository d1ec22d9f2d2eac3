// Stand-in for the GDT ad service (not rebuilt): splash ad callbacks. The stand-in only ever
// calls onNoAD.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADClicked();

    void onADDismissed();

    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onNoAD(AdError error);
}
