package com.mivorio.dev623845.app687297;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this build: it makes no network calls and
 * leaves the ad layouts empty. Its interstitial never has an ad ready.
 */
public final class AdHelper {
    private static final InterstitialHelperBase INTERSTITIAL = new InterstitialHelper();

    private AdHelper() {
    }

    public static InterstitialHelperBase getInterstitial() {
        return INTERSTITIAL;
    }

    public static void loadContentAd(Activity activity, LinearLayout layout) {
    }

    public static void loadBannerAd(Activity activity, LinearLayout layout, ContentAdHelper.Slot slot) {
    }

    public static void onActivityCreated() {
    }

    public static void onInterstitialFinished() {
    }
}
