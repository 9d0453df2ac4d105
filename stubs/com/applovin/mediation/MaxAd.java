// Stand-in for the AppLovin MAX SDK's ad (ad service, not rebuilt).
package com.applovin.mediation;

public class MaxAd {

    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;

    public MaxAd(String adUnitId, MaxAdFormat format, double revenue) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getRevenue() {
        return revenue;
    }

    /** The stand-in is the only network. */
    public String getNetworkName() {
        // Fixed here; in MAX this names whichever mediated network served the ad.
        return "AppLovin";
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getPlacement() {
        return null;
    }

    public String getNetworkPlacement() {
        return null;
    }
}
