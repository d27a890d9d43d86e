/*
 * Drives Gallery109257_Content, the one-photo-per-page detail screen, under Robolectric with
 * native graphics so that the photo's pixels can be read. open() starts the activity with an
 * optional index_position extra and keeps its controller for recreation. page() idles the main
 * looper so that the pager's fragments exist, then reaches a page's view through the adapter's
 * fragmentRefs. The tests cover the start position, paging, the captions toggle across live pages
 * and recreation, sharing and setting the wallpaper, menus when wallpaper setting is forbidden,
 * and the theme and up arrow. The static wallpaper flag in WallpaperManagerShadow is reset after
 * every test.
 */
package com.mivorio.dev623845.app687297;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPagerTest {
    /**
     * Each open() overwrites this, so after two opens it refers to the second activity.
     */
    private ActivityController<Gallery109257_Content> controller;

    private Gallery109257_Content open(Integer position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery109257_Content.class);
        // A null position leaves the extra out entirely, which lets a test cover the default start
        // page.
        if (position != null) {
            intent.putExtra("index_position", position);
        }
        // setup() takes the activity through its startup lifecycle until it is resumed and
        // visible.
        controller = Robolectric.buildActivity(Gallery109257_Content.class, intent).setup();
        return controller.get();
    }

    /**
     * The flag is static and outlives a test, so it is put back so that a test forbidding
     * wallpaper cannot change the menus of later tests.
     */
    @After
    public void allowWallpaper() {
        WallpaperManagerShadow.setWallpaperAllowed = true;
    }

    private static View page(Gallery109257_Content activity, int position) {
        // Runs the posted work that lets the pager attach its fragments before their views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The position must be one that the pager holds a fragment for, or this lookup has no view
        // to return.
        return activity.adapter.fragmentRefs.get(position).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int captionVisibility(Gallery109257_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void pagerShowsThePhotoAtTheIndexPositionAndPagesOn() throws Exception {
        Gallery109257_Content activity = open(1);
        assertEquals(1, activity.pager.getCurrentItem());
        View page = page(activity, 1);
        assertEquals("Green", text(page, R.id.title));
        assertEquals("A green square", text(page, R.id.caption));
        // The centre colour is only meaningful because native graphics mode decodes and draws the
        // real image.
        assertEquals(ImageColours.GREEN, ImageColours.centreColour((ImageView) page.findViewById(R.id.photo)));

        // With smooth scrolling off, the switch to page 2 is complete as soon as this returns.
        activity.pager.setCurrentItem(2, false);
        page = page(activity, 2);
        assertEquals("Blue", text(page, R.id.title));
        assertEquals(ImageColours.BLUE, ImageColours.centreColour((ImageView) page.findViewById(R.id.photo)));
    }

    @Test
    public void pagerOpensOnTheFirstPhotoWithoutAPosition() {
        assertEquals(0, open(null).pager.getCurrentItem());
        // A negative position is treated like a missing one, and the pager opens on page 0.
        assertEquals(0, open(-1).pager.getCurrentItem());
        // controller now holds the activity opened with -1.
        assertEquals("Red", text(page(controller.get(), 0), R.id.title));
    }

    @Test
    public void captionsItemTogglesEveryLiveCaptionAndSurvivesRecreation() {
        Gallery109257_Content activity = open(1);
        shadowOf(activity).clickMenuItem(R.id.captions);
        // Opened at position 1, the pager holds pages 0 to 2, so the loop checks every live
        // caption, not only the current one.
        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, captionVisibility(activity, position));
        }
        shadowOf(activity).clickMenuItem(R.id.captions);
        for (int position = 0; position < 3; position++) {
            assertEquals(View.VISIBLE, captionVisibility(activity, position));
        }

        // The third click hides the captions again; after recreation, page 1 still has its caption
        // hidden, so the setting survives.
        shadowOf(activity).clickMenuItem(R.id.captions);
        activity = controller.recreate().get();
        assertEquals(View.GONE, captionVisibility(activity, 1));
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));
    }

    @Test
    public void pagerSharesAndSetsTheCurrentPhoto() throws Exception {
        Gallery109257_Content activity = open(2);
        ContextMenuBuilder menu = GalleryTest.contextMenu(activity, page(activity, 2).findViewById(R.id.photo));
        // With wallpaper setting allowed, the second context item is the one expected to share;
        // page 2 is the third photo, photo3.jpg.
        activity.onContextItemSelected(menu.getItem(1));
        GalleryTest.assertSharesAsset(activity, "photo3.jpg");

        shadowOf(activity).clickMenuItem(R.id.share);
        GalleryTest.assertSharesAsset(activity, "photo3.jpg");

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Setting the wallpaper is expected to ask for storage access first and only then set the
        // image.
        GalleryTest.assertAsksForStorageThenSets(activity, "photo3.jpg");
    }

    @Test
    public void wallpaperItemsAreLeftOutWhereThePlatformForbidsSettingIt() {
        WallpaperManagerShadow.setWallpaperAllowed = false;
        Gallery109257_Content activity = open(0);
        // Filling a fresh MenuBuilder directly lets the test inspect exactly which items
        // onCreateOptionsMenu adds.
        MenuBuilder options = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(options);
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertNotNull(options.findItem(R.id.captions));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        page(activity, 0).findViewById(R.id.photo).createContextMenu(menu);
        // Only Share remains in the context menu, so the wallpaper entry is left out here as well
        // as from the options menu.
        assertEquals(1, menu.size());
        assertEquals("Share", menu.getItem(0).getTitle());
    }

    @Test
    public void detailScreenTakesThePinnedThemeAndItsUpArrowGoesBack() {
        Gallery109257_Content activity = open(0);
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
        assertEquals("Photo Index", activity.getSupportActionBar().getTitle());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The detail screen opts out of showing the interstitial.
        assertFalse(activity.shouldShowInterstitial());
        // The up arrow finishes this activity instead of starting a new one.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
