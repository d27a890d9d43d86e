package com.mivorio.dev623845.app687297;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial, which is not part of this build: it loads nothing
 * and never has an ad ready, so a pending action runs at once.
 */
final class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean canShowFrom(Activity activity) {
        return false;
    }

    @Override
    protected int getState() {
        return ActionTiming.AFTER_SHOW;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected void load() {
    }
}
