// Stand-in for the AppLovin MAX SDK's reward (ad service, not rebuilt): the game reads nothing of it.
package com.applovin.mediation;

/**
 * Empty here; a MAX reward gives its label and amount.
 */
public class MaxReward {
}
