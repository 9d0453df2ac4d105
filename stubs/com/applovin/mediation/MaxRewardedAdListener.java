// Stand-in for the AppLovin MAX SDK's rewarded ad listener (ad service, not rebuilt).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
