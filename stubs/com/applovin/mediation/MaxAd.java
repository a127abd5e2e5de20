// Stand-in for the AppLovin ad SDK: a loaded ad (never produced: the stand-in loads no ads).
package com.applovin.mediation;

public interface MaxAd {
}
