// Stand-in for the AppLovin ad SDK: the view of a loaded native ad (never produced here).
package com.applovin.mediation.nativeAds;

public final class MaxNativeAdView {
}
