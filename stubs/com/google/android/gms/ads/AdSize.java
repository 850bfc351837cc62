// Stand-in for Google Mobile Ads' AdSize (the stand-in AdView stays empty, so no size is kept).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
