package com.mivorio.dev623845.app687297;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * A screen whose smallest width is 600dp or more.
     */
    public static boolean isTablet(Context context) {
        // The limit is in dp of the smallest width, so the answer does not change on rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The screen's width in pixels as held upright, that is its shorter side, whatever the
     * orientation.
     */
    public static int getScreenWidthPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 1920x1080 held in landscape still gives 1080.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
