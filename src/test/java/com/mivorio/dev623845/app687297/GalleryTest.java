/*
 * Robolectric tests of the photo index screen Gallery109257 and of the helpers it uses, run with
 * native graphics so that decoded thumbnails have real pixels. They check the index grid, the
 * thumbnail loader's cache and its handling of stale views, sharing an asset through the content
 * provider, refusing to share a photo whose file entry is empty, and saving a wallpaper copy with
 * and without the storage permission. The static helpers are package-visible and take any
 * Activity. They build a context menu as a long press does, check a share or wallpaper hand-off
 * and read assets.
 */
package com.mivorio.dev623845.app687297;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Asset folder of the photos; the assertions compare saved and streamed files against
     * photo1.jpg to photo3.jpg inside it.
     */
    static final String DIR = "Gallery109257/gallery_687297_623845_109257/";
    /**
     * The permission that the wallpaper save asks for, as an array, because grantPermissions and
     * the recorded request both take arrays.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Gallery109257 gallery = Robolectric.buildActivity(Gallery109257.class).setup().get();
    /**
     * Looked up after setup has taken the activity to resumed and visible, so its children exist.
     */
    private final RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);

    @Test
    public void indexShowsEachThumbnailAndOpensThePagerAtTheTappedPhoto() throws Exception {
        assertEquals("Photo Index", gallery.getSupportActionBar().getTitle());
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // Three children, one per photo in the folder.
        assertEquals(3, recycler.getChildCount());
        String[] colours = {ImageColours.RED, ImageColours.GREEN, ImageColours.BLUE};
        for (int i = 0; i < colours.length; i++) {
            // centreColour waits for the background decode; a cleared tag afterwards shows that
            // ImageRequest.deliver accepted the image.
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(colours[i], ImageColours.centreColour(thumbnail));
            assertNull(thumbnail.getTag());
        }
        assertTrue(gallery.isPromoHidden());

        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery109257_Content.class.getName(), started.getComponent().getClassName());
        // The second cell was tapped, so the pager opens at position 1, passed as the
        // index_position extra.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void thumbnailLoaderAnswersFromItsCacheAndSkipsAViewThatMovedOn() throws Exception {
        ImageLoader loader = ImageLoader.create(gallery);
        String path = DIR + "photo1.jpg";
        ImageView moved = new ImageView(gallery);
        // The tag names the path, as it does while a cell waits; the first load is a cache miss
        // and returns null.
        moved.setTag(path);
        assertNull(loader.load(path, new ImageRequest(moved, path)));
        // Delivery is posted to the paused main looper, so this retag always comes first, like a
        // cell recycled for another photo.
        moved.setTag(DIR + "photo2.jpg");

        ImageView idle = new ImageView(gallery);
        // Polls for up to 500 tries of 10 ms until the decode has filled the cache; each miss
        // queues another decode.
        for (int i = 0; i < 500 && loader.load(path, new ImageRequest(idle, path)) == null; i++) {
            Thread.sleep(10);
        }
        // Runs the posted deliveries: the moved view must stay empty and keep its new tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(moved.getDrawable());
        assertEquals(DIR + "photo2.jpg", moved.getTag());
        // Once decoded, the path is answered from the cache straight away.
        assertNotNull(loader.load(path, new ImageRequest(idle, path)));
    }

    @Test
    public void shareFromTheIndexStreamsTheAssetThroughTheProvider() throws Exception {
        // The third cell's menu; item 1 is Share, as contextMenu checks.
        ContextMenuBuilder menu = contextMenu(gallery, recycler.getChildAt(2));
        gallery.onContextItemSelected(menu.getItem(1));
        Uri uri = assertSharesAsset(gallery, "photo3.jpg");

        ContentResolver resolver = gallery.getContentResolver();
        // The provider's query gives the openable columns: the display name, the exact byte size
        // and the MIME type.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset(gallery, "photo3.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }

        // A name under the provider URI with no asset behind it must fail with the provider's own
        // message.
        Uri missing = Uri.withAppendedPath(uri, "missing.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void aPhotoWithAnEmptyFileEntryIsNotShared() throws Exception {
        Resources resources = gallery.getResources();
        // Swaps the activity's Resources, so that only the photo-files array changes and
        // everything else reads the real resources.
        ReflectionHelpers.setField(gallery, "mResources", new Resources(gallery.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] items = super.getStringArray(id);
                if (id == R.array.Gallery109257_photo_files) {
                    // An empty item as the package yields it: equal to "" but not the same instance.
                    items[1] = new String("");
                }
                return items;
            }
        });
        // Share on the second photo, whose file entry is now empty; nothing may be started.
        gallery.onContextItemSelected(contextMenu(gallery, recycler.getChildAt(1)).getItem(1));
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperSavesANewCopyEachTime() throws Exception {
        // With the permission granted up front, each Set as wallpaper saves at once without
        // asking.
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        gallery.onContextItemSelected(contextMenu(gallery, recycler.getChildAt(0)).getItem(0));
        assertWallpaperOffered(gallery, "wallpaper.jpg", "photo1.jpg");
        // The second save must not overwrite: wallpaper.jpg already exists, so the next copy is
        // wallpaper1.jpg.
        gallery.onContextItemSelected(contextMenu(gallery, recycler.getChildAt(1)).getItem(0));
        assertWallpaperOffered(gallery, "wallpaper1.jpg", "photo2.jpg");
    }

    @Test
    public void setAsWallpaperAsksForStorageAndGoesOnOnlyAfterAGrant() throws Exception {
        // No grant here, so choosing the item only requests the permission.
        gallery.onContextItemSelected(contextMenu(gallery, recycler.getChildAt(0)).getItem(0));
        assertAsksForStorageThenSets(gallery, "photo1.jpg");
    }

    /**
     * Builds the context menu of the view as a long press does, checking its title and items.
     */
    static ContextMenuBuilder contextMenu(Activity activity, View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        // Index 0 is Set as wallpaper and index 1 is Share, and the tests choose items by these
        // positions.
        assertEquals("Photo", menu.getHeaderTitle());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        assertEquals("Share", menu.getItem(1).getTitle());
        return menu;
    }

    /**
     * Returns the shared URI after checking that the streamed bytes equal the asset, so a caller
     * can query it further.
     */
    static Uri assertSharesAsset(Activity activity, String name) throws Exception {
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(asset(activity, name), read(activity.getContentResolver().openInputStream(uri)));
        return uri;
    }

    static void assertWallpaperOffered(Activity activity, String file, String name) throws Exception {
        // ACTION_ATTACH_DATA is wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        File saved = new File(album(), file);
        assertArrayEquals(asset(activity, name), Files.readAllBytes(saved.toPath()));
        // The latest insert must register the saved file's path in the external images table.
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(activity.getContentResolver()).getInsertStatements();
        ShadowContentResolver.InsertStatement row = rows.get(rows.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(saved.getPath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // With its trailing numeric id removed, the attached data must be the external images URI,
        // so the hand-off points at a row of that table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Uri.parse(attach.getData().toString().replaceAll("/[0-9]+$", "")));
    }

    /**
     * The wallpaper action, already chosen without the storage permission: it asks, a refusal
     * does nothing, a grant sets the wallpaper.
     */
    static void assertAsksForStorageThenSets(Activity activity, String name) throws Exception {
        // The request must name exactly the storage permission.
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Takes off whatever the menu action started before, so the next checks see only what the
        // permission result starts.
        shadowOf(activity).getNextStartedActivity();
        // Request code 2 is the one the wallpaper action answers to; a denial must start nothing
        // and create no album.
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(album().exists());
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertWallpaperOffered(activity, "wallpaper.jpg", name);
    }

    static File album() {
        // Copies are saved in an album named after the app, inside the public Pictures folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Skull Wallpapers");
    }

    static byte[] asset(Activity activity, String name) throws Exception {
        // The raw asset bytes serve as the reference that every byte comparison uses.
        return read(activity.getAssets().open(DIR + name));
    }

    static byte[] read(InputStream in) throws Exception {
        // The stream is closed even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
