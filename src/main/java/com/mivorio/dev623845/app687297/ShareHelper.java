package com.mivorio.dev623845.app687297;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class ShareHelper {
    private ShareHelper() {
    }

    /**
     * True where the platform does not let apps set the wallpaper; the call exists from API 24.
     */
    public static boolean isRestricted() {
        // The version check must come first, because isSetWallpaperAllowed does not exist below
        // API 24. Below it, the answer is always false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }

    /**
     * A chooser around a text that names the app, to share the app itself.
     */
    public static Intent createShareIntent(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The shared text is only the app's name, as the dashboard test checks.
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
        return Intent.createChooser(send, context.getString(R.string.share_using));
    }
}
