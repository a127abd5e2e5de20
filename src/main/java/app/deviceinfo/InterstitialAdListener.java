/*
 * Listens for interstitial ad events through MaxAdListener, and every callback it overrides is
 * empty. Loads, displays, clicks, hides, and load or display failures all pass without any effect.
 * It keeps the interstitial ad it was built with in a final field.
 */
package app.deviceinfo;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

// ####### INTERSTITIAL AD LISTENER CLASS #######
public final class InterstitialAdListener implements MaxAdListener {
	public final MaxInterstitialAd interstitialAd;

	public InterstitialAdListener(MaxInterstitialAd interstitialAd) {
		this.interstitialAd = interstitialAd;
	}

	@Override
	public void onAdLoaded(MaxAd ad) {
        // no ops
	}

	@Override
	public void onAdHidden(MaxAd ad) {
        // no ops
	}

	@Override
	public void onAdClicked(MaxAd ad) {
        // no ops
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
        // no ops
	}

	@Override
	public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // no ops
	}

	@Override
	public void onAdDisplayed(MaxAd ad) {
        // no ops
	}
};
