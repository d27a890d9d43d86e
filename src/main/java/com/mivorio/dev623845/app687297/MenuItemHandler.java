package com.mivorio.dev623845.app687297;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.MenuItem;

/**
 * Handles the items of the shared menus and finds the theme a screen is declared with.
 */
public final class MenuItemHandler {
    private MenuItemHandler() {
    }

    /**
     * The up arrow of a detail screen goes back to the screen before; other items are left to
     * the caller.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // This goes back rather than starting the parent anew, so the screen before keeps its
            // state.
            activity.onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * The theme that the screen is declared with in the manifest, else the application's.
     */
    public static int getThemeId(Context context) {
        try {
            // The context must be an Activity, or the cast fails. getThemeResource already falls
            // back to the application's theme when the screen declares none.
            return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return context.getApplicationInfo().theme;
        }
    }
}
