// Stand-in for the GDT ad service (not rebuilt): the error handed to onNoAD.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** The stand-in's only answer: there is no ad service here. */
    public static AdError noAd() {
        return new AdError(1, "no ad: ad service stand-in");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
