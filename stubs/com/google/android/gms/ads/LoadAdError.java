// Stand-in for Google Mobile Ads' LoadAdError (here every load ends with code 3, "no fill").
package com.google.android.gms.ads;

/**
 * The cause and response info arguments are dropped.
 */
public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain);
    }
}
