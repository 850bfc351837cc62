/*
 * Relays interstitial ad events from the Vungle SDK to the mediation callbacks held by a
 * VungleInterstitialAdapter, with each instance bound to one of the adapter's two listener
 * accessors, j or k. Every callback switches on listenerType, fetches that listener, and forwards
 * the event only when the listener is non-null, so events that arrive while no listener is set are
 * dropped. Load and play failures are converted with VungleMediationAdapter.getAdError and logged
 * under its TAG first, and play failures are only logged. The two kinds are not symmetric: end and
 * start events reach only the k listener.
 */
package app.ads.vungle;

import android.util.Log;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.vungle.ads.c0_2;
import com.vungle.ads.i2_2;
import com.vungle.ads.r0_2;
import com.vungle.ads.z_2;
import com.vungle.mediation.VungleInterstitialAdapter;

public final class VungleInterstitialListener implements z_2, r0_2 {
    // 0 forwards callbacks to the adapter's j() listener, any other value to its k() listener
    public final int listenerType;
    /**
     * Passed as the ad argument of every forwarded callback, and read for its listener at event
     * time rather than at construction, so a listener set after this object is built is still
     * reached.
     */
    public final VungleInterstitialAdapter adapter;

    public VungleInterstitialListener(VungleInterstitialAdapter vungleInterstitialAdapter, int listenerType) {
        this.listenerType = listenerType;
        this.adapter = vungleInterstitialAdapter;
    }

    @Override
    public final void onAdClicked(c0_2 baseAd) {
        // For the j listener a click is reported as both a click and an open, because onAdStart
        // forwards nothing for type 0 and this is the only place that listener hears onAdOpened.
        switch (this.listenerType) {
            case 0:
                VungleInterstitialAdapter vungleInterstitialAdapter = this.adapter;
                if (VungleInterstitialAdapter.j(vungleInterstitialAdapter) != null) {
                    VungleInterstitialAdapter.j(vungleInterstitialAdapter).onAdClicked(vungleInterstitialAdapter);
                    VungleInterstitialAdapter.j(vungleInterstitialAdapter).onAdOpened(vungleInterstitialAdapter);
                    return;
                }
                return;
            default:
                VungleInterstitialAdapter vungleInterstitialAdapter2 = this.adapter;
                if (VungleInterstitialAdapter.k(vungleInterstitialAdapter2) != null) {
                    VungleInterstitialAdapter.k(vungleInterstitialAdapter2).onAdClicked(vungleInterstitialAdapter2);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAdEnd(c0_2 baseAd) {
        // Type 0 ignores the end of the ad, so only the k listener is ever told onAdClosed.
        switch (this.listenerType) {
            case 0:
                return;
            default:
                VungleInterstitialAdapter vungleInterstitialAdapter = this.adapter;
                if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
                    VungleInterstitialAdapter.k(vungleInterstitialAdapter).onAdClosed(vungleInterstitialAdapter);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAdFailedToLoad(c0_2 baseAd, i2_2 error) {
        switch (this.listenerType) {
            case 0:
                // The error is converted and logged before the null check, so the warning appears
                // even when no listener is attached to receive it.
                AdError adError = VungleMediationAdapter.getAdError(error);
                Log.w(VungleMediationAdapter.TAG, adError.toString());
                VungleInterstitialAdapter vungleInterstitialAdapter = this.adapter;
                if (VungleInterstitialAdapter.j(vungleInterstitialAdapter) != null) {
                    VungleInterstitialAdapter.j(vungleInterstitialAdapter).onAdFailedToLoad(vungleInterstitialAdapter, adError);
                    return;
                }
                return;
            default:
                AdError adError2 = VungleMediationAdapter.getAdError(error);
                Log.w(VungleMediationAdapter.TAG, adError2.toString());
                VungleInterstitialAdapter vungleInterstitialAdapter2 = this.adapter;
                if (VungleInterstitialAdapter.k(vungleInterstitialAdapter2) != null) {
                    VungleInterstitialAdapter.k(vungleInterstitialAdapter2).onAdFailedToLoad(vungleInterstitialAdapter2, adError2);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAdFailedToPlay(c0_2 baseAd, i2_2 error) {
        // Neither type forwards a play failure, so the mediation listeners get no failure or close
        // callback for it, only the log line.
        switch (this.listenerType) {
            case 0:
                AdError adError = VungleMediationAdapter.getAdError(error);
                Log.w(VungleMediationAdapter.TAG, adError.toString());
                return;
            default:
                AdError adError2 = VungleMediationAdapter.getAdError(error);
                Log.w(VungleMediationAdapter.TAG, adError2.toString());
                return;
        }
    }

    /**
     * Impressions are ignored for both listener types.
     */
    @Override
    public final void onAdImpression(c0_2 baseAd) {
    }

    @Override
    public final void onAdLeftApplication(c0_2 baseAd) {
        switch (this.listenerType) {
            case 0:
                VungleInterstitialAdapter vungleInterstitialAdapter = this.adapter;
                if (VungleInterstitialAdapter.j(vungleInterstitialAdapter) != null) {
                    VungleInterstitialAdapter.j(vungleInterstitialAdapter).onAdLeftApplication(vungleInterstitialAdapter);
                    return;
                }
                return;
            default:
                VungleInterstitialAdapter vungleInterstitialAdapter2 = this.adapter;
                if (VungleInterstitialAdapter.k(vungleInterstitialAdapter2) != null) {
                    VungleInterstitialAdapter.k(vungleInterstitialAdapter2).onAdLeftApplication(vungleInterstitialAdapter2);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAdLoaded(c0_2 baseAd) {
        switch (this.listenerType) {
            case 0:
                VungleInterstitialAdapter vungleInterstitialAdapter = this.adapter;
                if (VungleInterstitialAdapter.j(vungleInterstitialAdapter) != null) {
                    VungleInterstitialAdapter.j(vungleInterstitialAdapter).onAdLoaded(vungleInterstitialAdapter);
                    return;
                }
                return;
            default:
                VungleInterstitialAdapter vungleInterstitialAdapter3 = this.adapter;
                if (VungleInterstitialAdapter.k(vungleInterstitialAdapter3) != null) {
                    VungleInterstitialAdapter.k(vungleInterstitialAdapter3).onAdLoaded(vungleInterstitialAdapter3);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAdStart(c0_2 baseAd) {
        // Type 0 gets no start event; for other types the start of playback is what reports
        // onAdOpened, unlike type 0 where the open comes from a click.
        switch (this.listenerType) {
            case 0:
                return;
            default:
                VungleInterstitialAdapter vungleInterstitialAdapter = this.adapter;
                if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
                    VungleInterstitialAdapter.k(vungleInterstitialAdapter).onAdOpened(vungleInterstitialAdapter);
                    return;
                }
                return;
        }
    }
}
