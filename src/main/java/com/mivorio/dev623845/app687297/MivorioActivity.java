package com.mivorio.dev623845.app687297;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the screen's theme, sets its layout and action bar, and
 * declares the hooks that the screens override.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, which builds the window and action bar from
        // it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate. Subclasses call setupActionBar once it is in
        // place.
        setContentLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasAdBanner()) {
            // This runs on every resume, not only the first, so banners refresh when the user
            // comes back.
            refreshAds();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The shared handling comes first, and only unhandled items reach the platform.
        return MenuItemHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Sets the action bar's title from getActivityTitle and, on a detail screen, the up arrow.
     */
    protected void setupActionBar() {
        ActionBar bar = getSupportActionBar();
        // The bar is null when the theme has no action bar, and then nothing is set.
        if (bar != null) {
            bar.setTitle(getActivityTitle());
            bar.setDisplayHomeAsUpEnabled(isDetailActivity());
        }
    }

    /**
     * Public, as the platform's own ContextThemeWrapper.getThemeResId that this overrides.
     */
    public int getThemeResId() {
        return MenuItemHandler.getThemeId(this);
    }

    protected abstract void setContentLayout();

    protected abstract String getActivityTitle();

    protected abstract String getActivityName();

    public abstract String[] getActivityClasses();

    public void refreshAds() {
    }

    protected boolean hasAdBanner() {
        return true;
    }

    protected boolean isPromoHidden() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean shouldShowInterstitial() {
        return false;
    }

    /**
     * Promo placements by key; "none" names a screen without a promo, which is therefore hidden.
     */
    public static class SettingsHelper {
        public boolean isHidden(Context context, String key) {
            // Only the exact key "none" hides the promo; a null or any other key shows it.
            return "none".equals(key);
        }
    }

    /**
     * Interstitial placements by key; "none" names a screen that shows no interstitial.
     */
    public static class InterstitialPolicy {
        public boolean shouldShow(Context context, String key) {
            // A null key is not "none", so it shows the interstitial.
            return !"none".equals(key);
        }
    }
}
