/*
 * Robolectric tests of the start screen. They check that the action bar shows the app name, that
 * the list has one column and one row titled Photo Index whose tap starts Gallery109257, and that
 * the share menu item sends the app name inside a chooser. A landscape tablet configuration checks
 * that the column count grows with the width. Each test gets a fresh MainActivity run through
 * setup to the resumed state.
 */
package com.mivorio.dev623845.app687297;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Built for each test method, since JUnit creates a new instance of the class for every test.
     */
    private final MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();

    private RecyclerView list() {
        // Drains the work posted to the main thread, so the list is laid out and has children
        // before a caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) dashboard.findViewById(R.id.recycler);
    }

    private int columns() {
        return ((GridLayoutManager) list().getLayoutManager()).getSpanCount();
    }

    @Test
    public void dashboardListsTheScreensAndOpensThePhotoIndex() {
        assertTrue(dashboard.getSupportActionBar().isShowing());
        assertEquals("Skull Wallpapers", dashboard.getSupportActionBar().getTitle());
        // One column on the default portrait test screen, where the list is no wider than the
        // upright width.
        assertEquals(1, columns());
        assertEquals(1, list().getChildCount());
        assertEquals("Photo Index", ((TextView) list().getChildAt(0)).getText().toString());

        list().getChildAt(0).performClick();
        // The component name is the full class name, which matches the package-relative entry
        // joined to the package name.
        assertEquals(Gallery109257.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareItemSharesTheApp() {
        shadowOf(dashboard).clickMenuItem(R.id.share);
        // The started intent is the chooser, so the ACTION_SEND it wraps sits in its EXTRA_INTENT.
        Intent send = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Skull Wallpapers", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void landscapeTabletWidensTheColumnsToTheUprightColumnWidth() {
        // 600 px upright for one column; the 960 px list comes closest with two of 480 px.
        assertEquals(2, columns());
    }
}
