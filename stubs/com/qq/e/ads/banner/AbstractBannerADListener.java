// Stand-in for the GDT ad service (not rebuilt): banner callbacks. The stand-in only ever calls
// onNoAD.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public void onADClosed() {
    }

    public void onADClicked() {
    }
}
