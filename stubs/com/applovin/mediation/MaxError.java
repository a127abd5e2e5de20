// Stand-in for the AppLovin ad SDK: the error handed to load-failure callbacks.
package com.applovin.mediation;

public interface MaxError {
    MaxError NO_FILL = new MaxError() {
    };
}
