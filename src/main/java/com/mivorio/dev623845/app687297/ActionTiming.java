package com.mivorio.dev623845.app687297;

/**
 * When an interstitial runs its pending action, as InterstitialHelperBase.getState returns it.
 */
public final class ActionTiming {
    /**
     * Plain int codes compared by value, so each must stay distinct.
     */
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_FAILED = 2;
    public static final int ON_FAILED_OR_LOADED = 3;

    private ActionTiming() {
    }
}
