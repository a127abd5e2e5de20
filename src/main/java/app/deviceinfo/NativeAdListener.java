/*
 * Receives native ad events from a MaxNativeAdLoader. The constructor only stores the container
 * callback, loader, ad index, context and frame layout it is given. A loaded ad is ignored without
 * any check. The failure and click callbacks only verify that their arguments are non-null and
 * then return.
 */
package app.deviceinfo;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import kotlin.jvm.internal.Intrinsics;
import container.AdContainer;

public final class NativeAdListener extends MaxNativeAdListener {
    public final AdContainer<MaxAd> callback;
    public final MaxNativeAdLoader loader;
    public final int adIndex;
    public final Context context;
    public final FrameLayout container;

    public NativeAdListener(final AdContainer<MaxAd> callback,
                     final MaxNativeAdLoader loader,
                     final int adIndex,
                     final Context context,
                     final FrameLayout container) {
        super();
        this.callback = callback;
        this.loader = loader;
        this.adIndex = adIndex;
        this.context = context;
        this.container = container;
    }

    @Override
    public final void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        // Kotlin's parameter check throws when adUnitId or error is null; otherwise the failure
        // has no effect.
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        Intrinsics.checkNotNullParameter(error, "error");
    }

    @Override
    public void onNativeAdClicked(MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }
}
