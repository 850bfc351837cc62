// Stand-in for Google Mobile Ads' banner AdView: a view that stays empty; every load ends in "no fill" (code 3),
// reported on the main Looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * loadAd needs no ad size or unit id here, while Google Mobile Ads' AdView throws
 * IllegalStateException without them.
 */
public final class AdView extends ViewGroup {
    private AdListener adListener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads", null, null));
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public void destroy() {
        adListener = null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
