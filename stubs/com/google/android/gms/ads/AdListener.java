// Stand-in for the AdMob ad service (not rebuilt): banner callbacks; a() loaded, b() opened,
// c() closed, d() left the app. The stand-in only ever calls onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
