/*
 * Adapts one object to three callback roles, with each method casting source to the type that role
 * needs. collect runs a flow-collection block against source as a channel, onAdLoaded files a
 * request holder's loaded ad into its cache under the ad unit's id, and onUserEarnedReward
 * forwards to a rewarded-ad wrapper's listener. The source passed in must therefore match the
 * callback the object is actually registered for.
 */
package app.ads.reward;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import adapi.AdListener2;
import adapi.AdUnit;

import ads.AdCache;
import ads.AdRequestHolder;

import adtypes.LoadedAd;
import adtypes.RewardedAdWrapper;

import continuation.Continuation2;

import flow.FlowChannel;
import flow.FlowSink;
import flow.FlowSource;

import result.UnitResult;

import scope.ScopedCoroutine;

import support.CoroutineRunner;

import suspension.SuspendMarker;

public final class RewardCallbackAdapter implements AdListener2, FlowSink, OnUserEarnedRewardListener {
    public final int kind;
    public final Object source;

    public RewardCallbackAdapter(final Object source, final int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object collect(final FlowSource flowSource, final Continuation2 continuation2) {
        androidx.work.f_2 collectBlock = new androidx.work.f_2((FlowChannel) this.source, flowSource, null, 8);
        ScopedCoroutine coroutine = new ScopedCoroutine(continuation2, continuation2.getContext());
        // The block runs at once on the caller's context. A suspension marker is passed straight
        // up so the caller resumes later. Any other outcome means collection finished, and Unit is
        // returned.
        Object outcome = CoroutineRunner.runUndispatched(coroutine, coroutine, collectBlock);
        if (outcome == SuspendMarker.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return UnitResult.INSTANCE;
    }

    @Override
    public void onAdLoaded() {
        // Every kind takes the same path and stores the holder's ad keyed by its unit id.
        switch (this.kind) {
            case 0:
                AdRequestHolder adRequestHolder = (AdRequestHolder) this.source;
                ((AdCache) adRequestHolder.cache).loadedAds.put(((AdUnit) adRequestHolder.adUnit).unitId, (LoadedAd) adRequestHolder.loadedAd);
                return;
            default:
                AdRequestHolder adRequestHolder2 = (AdRequestHolder) this.source;
                ((AdCache) adRequestHolder2.cache).loadedAds.put(((AdUnit) adRequestHolder2.adUnit).unitId, (LoadedAd) adRequestHolder2.loadedAd);
                return;
        }
    }

    @Override
    public void onUserEarnedReward(final RewardItem rewardItem) {
        ((RewardedAdWrapper) this.source).listener.onUserEarnedReward();
    }
}
