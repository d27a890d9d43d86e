package com.mivorio.dev623845.app687297;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /**
     * Starts the screen as the interstitial's pending action, so that it opens before, after or
     * in place of an ad as the interstitial decides.
     */
    public static void launch(final Activity activity, final Intent intent) {
        // The screen is started only when the interstitial runs this callback, and never directly
        // here. The interstitial decides when that happens, or whether it happens at all.
        AdHelper.getInterstitial().showWithCallback(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
