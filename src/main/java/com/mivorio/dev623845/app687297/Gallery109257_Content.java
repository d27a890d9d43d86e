/*
 * Shows the photos listed in the Gallery109257_photo_files resource array as swipeable full-screen
 * pages, each a PhotoViewerFragment built by the inner PhotoPagerAdapter, and offers caption
 * toggling, sharing and setting a photo as wallpaper from the options and context menus. onCreate
 * wires the pager, adapter and page listener, then jumps to the page named by the index_position
 * intent extra. Page callbacks and the captions menu item push one shared captionsVisible flag
 * into the fragments, and that flag is saved and restored under "CaptionState". A wallpaper
 * request first passes a storage-permission check. setWallpaper then either streams the asset
 * straight into WallpaperManager or copies it to public Pictures storage and offers a "set as"
 * chooser, and wallpaperPending lets the wallpaper-changed receiver show a success toast after a
 * direct write.
 */
package com.mivorio.dev623845.app687297;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen photo pager for one gallery; the photo list comes from the Gallery109257_photo_files
 * string array, and the class also listens for page changes through the ViewPager
 * OnPageChangeListener callbacks.
 */
public class Gallery109257_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so its state is shared by every instance of this activity; shouldShowInterstitial
     * consults it with the tag "none".
     */
    private static MivorioActivity.InterstitialPolicy interstitialPolicy = new MivorioActivity.InterstitialPolicy();
    /**
     * Registered in onCreate and unregistered in onDestroy; it reads and clears wallpaperPending.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Created in onCreate; besides feeding the pager, its fragmentRefs map is how the captions
     * menu item reaches live pages.
     */
    Gallery109257_Content.PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int selectedPosition = -1;
    /**
     * When true, onCreate opens the pager at the intent's index_position extra instead of the
     * first page.
     */
    private boolean openAtIntentPosition = true;
    /**
     * False when ShareHelper.isRestricted() reports true; it then hides both wallpaper menu
     * entries and makes setWallpaper do nothing.
     */
    private boolean wallpaperEnabled = !ShareHelper.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Set just before a direct WallpaperManager write and cleared on IOException or when the
     * receiver has shown its success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * One caption setting for all pages; onCreate overwrites this initial value from saved state
     * when there is any.
     */
    private boolean captionsVisible = this.captionsEnabled;
    private PhotoImageLoader photoLoader = null;
    /**
     * Set to 2 by requestWallpaperPermission, the same code onRequestPermissionsResult checks.
     */
    private int permissionRequestCode;

    /**
     * Maps a pager position to an asset path by putting the gallery's asset folder in front of the
     * matching file entry, e.g. with entries {"a.jpg", "b.jpg"} position 1 gives the folder
     * followed by "b.jpg", while position 2, -1 or a blank entry gives "".
     */
    private String getPhotoPath(int position) {
        String[] files = this.getResources().getStringArray(R.array.Gallery109257_photo_files);
        // Out-of-range positions become -1 so the array is never indexed past its bounds.
        int index = position >= 0 && position < files.length ? position : -1;
        // Callers compare the result with "" by reference, which matches the literal returned here.
        return index != -1 && !"".equals(files[index]) ? "Gallery109257/gallery_687297_623845_109257/" + files[index] : "";
    }

    /**
     * Returns null when sharing is off or the position has no photo; otherwise wraps an
     * ACTION_SEND for a JPEG in a chooser titled with share_using.
     */
    private Intent createShareIntent(int position) {
        Intent chooser;
        if (this.shareEnabled) {
            Intent share;
            if (this.shareEnabled) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                String path = this.getPhotoPath(position);
                if (path != "") {
                    // The stream URI is the FileAssetProvider authority followed by the
                    // asset-relative path, so the receiving app reads the photo through that
                    // provider rather than from a file on storage.
                    send.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app687297.provider.FileAssetProvider/" + path));
                    share = send;
                } else {
                    share = null;
                }
            } else {
                share = null;
            }

            chooser = share;
            if (share != null) {
                chooser = Intent.createChooser(share, this.getString(R.string.share_using));
            }
        } else {
            chooser = null;
        }

        return chooser;
    }

    /**
     * Two routes: on releases before Gingerbread, when WallpaperHelper reports no support, the
     * asset is streamed directly into WallpaperManager. Otherwise the photo is copied to public
     * storage, turned into a MediaStore content URI and offered to an ACTION_ATTACH_DATA ("set
     * as") chooser. If no activity handles that chooser, the code falls back to WallpaperHelper's
     * chooser or to the direct stream.
     */
    private void setWallpaper(int position) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSupported()) {
                String path = this.getPhotoPath(position);
                if (path != "") {
                    try {
                        // Set before the write so the wallpaper-changed broadcast finds it true
                        // and the receiver shows the success toast; reset below when the write
                        // fails.
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(path);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        this.getString(R.string.Gallery109257_activity_title);
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }

            if (this.wallpaperEnabled) {
                String path = this.getPhotoPath(position);
                if (path != "") {
                    // The copy is named "wallpaper" with the asset's extension, numbered if that
                    // name is taken, so other apps can open it as an ordinary image file.
                    Uri fileUri = this.saveImageToPictures(position, this.wallpaperEnabled);
                    File file = new File(fileUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the copy's
                    // absolute path, to reuse its content URI.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                    Uri imageUri;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absolutePath);
                        imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        imageUri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (imageUri != null) {
                        // The read and write grants let whichever app the user picks open the
                        // MediaStore image behind imageUri.
                        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA);
                        attach.setDataAndType(imageUri, "image/*");
                        attach.putExtra("mimeType", "image/*");
                        attach.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(attach, this.getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getString(R.string.Gallery109257_activity_title);
                        try {
                            this.startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperHelper.canOpenChooser()) {
                                WallpaperHelper.openChooser(this);
                                return;
                            }

                            // No "set as" handler: set the wallpaper directly instead
                            try {
                                if (path != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream stream = this.getResources().getAssets().open(path);
                                        WallpaperManager.getInstance(this).setStream(stream);
                                        stream.close();
                                        this.getString(R.string.Gallery109257_activity_title);
                                    } catch (IOException e2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When WRITE_EXTERNAL_STORAGE is already granted, this sets the current page as wallpaper at
     * once. Otherwise it requests the permission with code 2, first showing a yes/no rationale
     * dialog when the system says one is due. A later grant arrives in onRequestPermissionsResult.
     */
    private void requestWallpaperPermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Any button but the positive one dismisses the dialog without asking
                            // for the permission.
                            case DialogInterface.BUTTON_POSITIVE:
                                // Only the positive button gets here; the fall-through into
                                // default does nothing more.
                                ActivityCompat.requestPermissions(Gallery109257_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery109257_Content.this.permissionRequestCode);
                            default:
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.yes, listener).setNegativeButton(android.R.string.no, listener).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            this.setWallpaper(this.pager.getCurrentItem());
        }

    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    /**
     * Reapplies the shared caption flag, without animation, to the page that just became current.
     */
    @Override
    public final void onPageSelected(int position) {
        this.pager.activeItem = null;
        this.setCaptionState(position, this.captionsVisible, false);
    }

    /**
     * Positions outside 0..count-1 are ignored, which covers onPageScrolled passing position+1 on
     * the last page. The fragment comes from the adapter's instantiateItem, which also records it
     * in fragmentRefs.
     */
    private void setCaptionState(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery109257_activity_title);
    }

    @Override
    protected final boolean shouldShowInterstitial() {
        return interstitialPolicy.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps the two unpinned detail themes for their pinned counterparts; any other theme from the
     * superclass is returned unchanged.
     */
    @Override
    public final int getThemeResId() {
        int theme = super.getThemeResId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }

        return theme;
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Reloads the banner into contentAdLayout after the base class has refreshed its own ads.
        AdHelper.loadBannerAd(this, this.findViewById(R.id.contentAdLayout), ContentAdHelper.Slot.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group ids set in onCreateContextMenu: 1 starts the wallpaper flow and 3
     * shares the current photo. Group 2 is consumed with no action, and any other group is passed
     * to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int current = this.pager.getCurrentItem();
        if (current != -1) {
            Intent intent;
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        this.requestWallpaperPermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (this.shareEnabled) {
                        intent = this.createShareIntent(current);
                        if (intent != null) {
                            // createShareIntent may return null, which is checked before starting
                            // it.
                            this.startActivity(intent);
                        }
                    }
                    return true;
                default:
                    break;
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Order matters: the caption flag is settled before the adapter exists, because getItem hands
     * that flag to each new page fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupActionBar();
        if (savedInstanceState != null) {
            // A saved flag wins over the default; if the bundle lacks the key it reads as true.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }

        this.photoLoader = PhotoImageLoader.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for ACTION_WALLPAPER_CHANGED so a pending direct write can be confirmed with a
        // toast; the matching unregister is in onDestroy.
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.adapter = new Gallery109257_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // The page gap is 16dp converted to pixels for this display.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        // Routes swipes back into this activity's onPageSelected and onPageScrolled, which keep
        // captions in step.
        this.pager.setOnPageChangeListener(this);
        if (this.openAtIntentPosition) {
            int position = -1;
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }

            // -1, from a missing extra or missing extras, leaves the pager on its default page.
            if (position != -1) {
                this.pager.setCurrentItem(position, false);
            }
        }

        AdHelper.loadBannerAd(this, this.findViewById(R.id.contentAdLayout), ContentAdHelper.Slot.CONTENT);
    }

    /**
     * The group ids 1 (wallpaper) and 3 (share) are what onContextItemSelected switches on, so the
     * two methods must stay in step.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    /**
     * Removes the XML items for features that are turned off, then adds a share item from code
     * that always shows as an action with an icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share item is added from code, not from the menu XML.
        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * The captions item flips the shared flag, animates the change on the current page and updates
     * the other live pages without animation. Wallpaper goes through the permission flow, share
     * starts the share chooser for the current page, and other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                this.requestWallpaperPermission();
                handled = true;
                break;
            case R.id.captions:
                this.captionsVisible = !this.captionsVisible;
                int current = pager.getCurrentItem();
                setCaptionState(current, this.captionsVisible, true);
                // Only pages whose fragment is still held by a weak reference in fragmentRefs are
                // updated here; pages built later get the flag from getItem.
                for (int position = 0; position < adapter.getCount(); ++position) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = this.adapter.fragmentRefs.get(position);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;

                    if (position != current && photoFragment != null) {
                        photoFragment.setCaptionVisible(captionsVisible, false);
                    }
                }

                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
            case R.id.share:
                this.startActivity(this.createShareIntent(this.pager.getCurrentItem()));
                handled = true;
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Code 2 is the wallpaper storage request; a grant resumes setWallpaper on the page now
     * showing, and other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // An empty result array means the request was cancelled.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.setWallpaper(this.pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Reads back the caption flag written by onSaveInstanceState, defaulting to true when the key
     * is absent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stores the caption flag under "CaptionState", the key read in onCreate and
     * onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsVisible);
        }

    }

    @Override
    protected void onStart() {
		super.onStart();
	}

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * During a swipe the page at position and the next one can both be on screen, so both get the
     * current caption state; position+1 past the end is dropped by setCaptionState.
     */
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        this.setCaptionState(position, this.captionsVisible, false);
        this.setCaptionState(position + 1, this.captionsVisible, false);
    }

    /**
     * Copies the asset at position into a fixed folder under the public Pictures directory, under
     * a name that does not clash. It then asks the media scanner to index the file and returns its
     * file URI. The result is null when the position has no photo, and after a failed copy the
     * target URI is still returned. Example: asset ".../sunset.png" with asWallpaper gives
     * "wallpaper.png", or "wallpaper1.png" if that already exists.
     */
    private Uri saveImageToPictures(int position, boolean asWallpaper) {
        String path = this.getPhotoPath(position);
        File file = null;
        if (path != "") {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                String name = assetUri.getLastPathSegment();
                String extension = name.substring(name.lastIndexOf("."));
                if (asWallpaper) {
                    if (name != null && !"".equals(name)) {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }
                File directory;
                // From API 8 the public Pictures directory comes from the platform; older builds
                // assemble the same path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Skull Wallpapers");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Skull Wallpapers");
                }
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String target = directory.getAbsolutePath();
                if (target != null) {
                    target = getUniqueFileUri(target, name, extension);
                }
                Uri fileUri;
                if (target != null) {
                    fileUri = Uri.parse(target);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (file != null) {
                    try {
                        AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(path);
                        copyAsset(descriptor, file);
                        // Broadcasts a scan request for the new file so media apps and MediaStore
                        // can pick it up.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        return fileUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return fileUri;
                    }
                }
                return fileUri;
            }
        }

        return null;
    }

    // Builds a "file://" URI in the directory, numbering the name until no such file exists
    private static String getUniqueFileUri(String directory, String name, String extension) {
        String fileName = name + extension;
        File file = new File(directory, fileName);
        // The counter is incremented before use, so the first numbered name is 1: with
        // "wallpaper.jpg" and "wallpaper1.jpg" present the result ends in "wallpaper2.jpg".
        int counter = 0;
        for (; file.exists(); file = new File(directory, fileName)) {
            counter++;
            fileName = name + counter + extension;
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1. Any IOException is
     * printed and rethrown to the caller, and both streams are closed in the finally block.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Inner class, so it sees this activity's wallpaperPending. It toasts only when this activity
     * started a direct write, then clears the flag so later wallpaper changes do not toast again.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }

        }
    }

    /**
     * Page count is the length of the photo files array, and getItem reads the titles and captions
     * arrays at the same index, so those two arrays must be at least as long as the files array.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keyed by position let the activity reach live page fragments without
         * keeping destroyed ones in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clears the reference but leaves the map entry, so later lookups for this position
            // get a null fragment until the page is instantiated again.
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }

        }

        @Override
        public final int getCount() {
            return Gallery109257_Content.this.getResources().getStringArray(R.array.Gallery109257_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery109257_Content.this.getResources();
            Fragment item;
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery109257_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery109257_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery109257_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // Passing the current caption flag makes a newly built page start in the
                    // caption state the user last chose.
                    item = PhotoViewerFragment.newInstance("Gallery109257/gallery_687297_623845_109257/" + files[position], titles[position], captions[position], captionsVisible, photoLoader);
                } else {
                    item = null;
                }
            } else {
                item = null;
            }

            return item;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Whatever the superclass returns, reused or new, replaces the position's entry in
            // fragmentRefs, and any previous reference is cleared first.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;

                WeakReference<Fragment> previous = null;
                if (fragmentRefs.containsKey(position)) {
                    previous = fragmentRefs.get(position);
                }
                if (previous != null) {
                    previous.clear();
                }

                WeakReference<Fragment> reference = new WeakReference<Fragment>(fragment);

                fragmentRefs.put(position, reference);
            }
            return item;
        }
    }
}
