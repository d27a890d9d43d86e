package com.mivorio.dev623845.app687297;

import android.app.Activity;
import android.content.Intent;

/**
 * The platform's own wallpaper chooser, the screen that handles Intent.ACTION_SET_WALLPAPER.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Whether the platform has a wallpaper chooser.
     */
    public static boolean isSupported() {
        return canOpenChooser();
    }

    public static boolean canOpenChooser() {
        // This is null when no installed screen handles the action. Call it before openChooser,
        // whose startActivity would otherwise throw.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void openChooser(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
