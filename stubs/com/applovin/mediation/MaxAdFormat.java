// Stand-in for the AppLovin MAX SDK's ad formats (ad service, not rebuilt).
package com.applovin.mediation;

public enum MaxAdFormat {
    REWARDED, INTERSTITIAL;

    public String getLabel() {
        return name();
    }
}
