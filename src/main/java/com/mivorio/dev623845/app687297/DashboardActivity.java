/*
 * An abstract base screen whose onCreate either hides the action bar or finds this screen's
 * position in getActivityClasses() by matching its fully qualified class name. It then optionally
 * loads a content ad. The options menu gains a share item that launches a share intent. Other
 * items go first to MenuItemHandler and then to the superclass. Subclasses choose through two
 * abstract hooks whether the action bar is hidden and whether the ad is shown. onDestroy drops the
 * logo view's drawables.
 */
package com.mivorio.dev623845.app687297;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView logoView;

    /**
     * Position of this screen's class among getActivityClasses(); stays -1 when the action bar is
     * hidden or no entry matches.
     */
    int selectedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        }

        else {
            // The lookup runs only while the index is unset.
            if (selectedIndex == -1) {
                String[] activities = getActivityClasses();

                String className = this.getClass().getName();
                String packageName = getPackageName();
                // Entries are names relative to the app package. With package "a.b", entry "Home"
                // matches class "a.b.Home" only.
                String comparingName = packageName + ".";

                for (int x = 0, c = activities.length; x < c; x++) {
                    if (className.equals(comparingName + activities[x])) {
                        selectedIndex = x;
                        break;
                    }
                }
            }
        }

        if (shouldShowContentAd()) {
            // The ad goes into the view with id contentAdLayout found in this activity.
            AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout));
        }

        // Reported on every creation, whether or not a content ad is shown.
        AdHelper.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null)
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);

        // The share item is added in code after inflating the menu resource, with no group and
        // default order.
        MenuItem shareItem = menu.add(
                Menu.NONE,
                R.id.share,
                Menu.NONE,
                R.string.options_menu_share
        );

        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing both drawables and the field releases the images the logo view held.
        if (logoView != null) {
            logoView.setImageDrawable(null);
            logoView.setBackgroundDrawable(null);
            logoView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Share is handled here before MenuItemHandler sees the item.
        if (id == R.id.share) {
            startActivity(ShareHelper.createShareIntent(this));
            return true;
        }

        // The superclass is asked only when MenuItemHandler returns false. False is returned when
        // neither handles the item.
        if (!MenuItemHandler.handleOptionsItem(this, item)) {
            if (super.onOptionsItemSelected(item)) {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Subclasses return true to hide the action bar and skip the class lookup.
     */
    protected abstract boolean shouldHideActionBar();

    /**
     * Subclasses return true to load the content ad during onCreate.
     */
    protected abstract boolean shouldShowContentAd();

}
