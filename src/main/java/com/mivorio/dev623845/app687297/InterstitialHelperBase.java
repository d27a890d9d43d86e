/*
 * Base for interstitial ad helpers. Subclasses report readiness and an ActionTiming value through
 * getState, and this class decides when the caller's pending action runs around an ad.
 * showWithCallback stores the action, runs it first for BEFORE_SHOW, and runs it when no ad is
 * ready or for AFTER_SHOW. onFailed and onLoaded run it for the ON_FAILED timings. Each run clears
 * the action, so one call to showWithCallback runs its action at most once. Static fields hold an
 * audio receiver, its broadcast manager and a paused audio item shared by every helper.
 */
package com.mivorio.dev623845.app687297;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
    static AudioServiceReceiver audioReceiver;
    static Context appContext;
    static LocalBroadcastManager localBroadcastManager;
    static AudioItem pendingAudioItem;
    static boolean audioPending;
    private Runnable pendingAction;
    boolean canShow = true;

    /**
     * The receiver field is nulled even if unregistering threw, so a second call does nothing.
     */
    static void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }

            audioReceiver = null;
        }

    }

    protected abstract boolean isReady();

    protected abstract boolean canShowFrom(Activity activity);

    /**
     * Returns isAdReady(); on BEFORE_SHOW the action has already run before that check, so the
     * later run finds nothing left.
     */
    public final boolean showWithCallback(Runnable action) {
        this.pendingAction = action;
        if (this.getState() == ActionTiming.BEFORE_SHOW) {
            this.runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        boolean shown = this.isAdReady();
        if (!shown || this.getState() == ActionTiming.AFTER_SHOW) {
            this.runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        return shown;
    }

    /**
     * Clearing after the run makes the action one-shot across showWithCallback, onFailed and
     * onLoaded.
     */
    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }

    }

    protected abstract int getState();

    protected abstract boolean isLoaded();

    protected abstract boolean isAdReady();

    protected abstract void load();

    protected final void onFailed() {
        if (this.getState() == ActionTiming.ON_FAILED || this.getState() == ActionTiming.ON_FAILED_OR_LOADED) {
            this.runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    protected final void onLoaded() {
        if (this.getState() == ActionTiming.ON_FAILED_OR_LOADED) {
            this.runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    protected void onDismissed() {
    }

    /**
     * When the broadcast's state extra is Paused while audioPending is set, stores the intent's
     * parcelable audio item in pendingAudioItem and clears the flag; the other states change
     * nothing.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String state = intent.getStringExtra("");
                switch (AudioPlayback.State.valueOf(state)) {
                    case Preparing:
                    case Stopped:
                    case Playing:
                        break;
                    case Paused:
                        if (audioPending) {
                            pendingAudioItem = intent.getParcelableExtra("");
                            audioPending = false;
                            return;
                        }
                        break;
                    default:
                        return;
                }
            }

        }
    }
}
