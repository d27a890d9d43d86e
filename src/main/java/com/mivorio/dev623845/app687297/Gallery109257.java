/*
 * Shows a scrollable grid of photo thumbnails bundled as app assets, opens a detail screen when
 * one is tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate
 * sizes square cells from the display, builds the adapter and layout manager, and registers a
 * receiver for wallpaper-change broadcasts that onDestroy removes. Context-menu items carry the
 * adapter position as their item id and the action as their group id, and onContextItemSelected
 * dispatches on both. Setting a wallpaper first secures write-storage permission, keeping the
 * position in pendingPosition until onRequestPermissionsResult resumes. It then either streams the
 * asset straight to WallpaperManager or copies it to public Pictures storage, registers it with
 * MediaStore and offers an attach-data chooser.
 */
package com.mivorio.dev623845.app687297;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery109257 extends MivorioActivity implements ItemClickListener {

    GalleryAdapter adapter;

    // Storage permission request state
    int permissionRequestCode;
    /**
     * Position of the photo awaiting wallpaper setup while the permission prompt is open, read
     * back once the grant arrives.
     */
    private int pendingPosition;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 marks that no theme has been resolved yet, so onCreate looks it up only once per
     * instance.
     */
    int themeId = -1;
    private int lastIndex = -1;

    /**
     * Set just before a wallpaper is written directly through WallpaperManager, so that only that
     * change makes WallpaperReceiver show its success toast; it is cleared again on failure or
     * after the toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Edge length in pixels of each square thumbnail, computed in onCreate and passed to the
     * adapter and every view holder.
     */
    private int itemSize = 0;
    private int spanCount = 0;

    private static final int LAYOUT_LIST = 0;
    private static final int LAYOUT_GRID = 1;

    /**
     * Chooses the layout manager and whether spacing decoration is added; it starts as grid and is
     * not reassigned in this class.
     */
    private int layoutMode = LAYOUT_GRID;

    private static MivorioActivity.SettingsHelper settingsHelper = new MivorioActivity.SettingsHelper();

    /**
     * Evaluated once when the class loads and shared by all instances; it gates both the wallpaper
     * menu entry and the wallpaper code paths.
     */
    private static boolean canSetWallpaper = (!ShareHelper.isRestricted());
    /**
     * Set to true and not reassigned in this class, so the share entry is added whenever a context
     * menu is built.
     */
    private static boolean canShare = true;
    /**
     * Binds one thumbnail per entry of the index-files string array, loading each image from the
     * asset folder through ImageLoader and forwarding taps to the ItemClickListener.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.PhotoViewHolder> {

        private final LayoutInflater inflater;
        String[] photoFiles;
        private ImageLoader imageLoader = null;

        Resources resources;

        /**
         * Thumbnails come from this index array, while getAssetPath reads full images from a
         * different array by the same position, so both arrays must list their photos in the same
         * order and length.
         */
        int photoArrayId = R.array.Gallery109257_photo_index_files;

        private int itemSize;
        private ItemClickListener clickListener;

        public GalleryAdapter(final Context context, int size, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.create(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            itemSize = size;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // The item count is the length of the thumbnail array, so each position handed to the
            // click and menu code falls within that array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final GalleryAdapter.PhotoViewHolder holder, final int position) {
            if (holder != null && holder.thumbnailView != null) {
                // Builds the asset-relative path from the fixed gallery folder plus the file name
                // at this position; the same folder prefix appears in getAssetPath.
                final String photoUri = "Gallery109257/gallery_687297_623845_109257/" + photoFiles[position];
                ImageRequest thumbRequest = new ImageRequest(holder.thumbnailView, photoUri);
                // The tag records which URI this recycled view was last bound to; it is cleared
                // only when load returns a drawable at once, so a view still waiting on its
                // request keeps the tag.
                holder.thumbnailView.setTag(photoUri);
                BitmapDrawable bmp = imageLoader.load(photoUri, thumbRequest);
                if (bmp != null) {
                    holder.thumbnailView.setImageDrawable(bmp);
                    holder.thumbnailView.setTag(null);
                }
            }
        }

        @Override
        public final GalleryAdapter.PhotoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Each holder receives the shared cell size and click listener, so every thumbnail is
            // drawn as the same square.
            return new PhotoViewHolder(view, itemSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnailView = null;

            private ItemClickListener clickListener;

            /**
             * Registers itself as click listener, and as context-menu listener only when at least
             * one menu action is allowed, so no empty menu can appear on long press.
             */
            public PhotoViewHolder(final View itemView, int size, ItemClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);

                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnailView = itemView.findViewById(R.id.thumbnail);
                if (thumbnailView != null) {
                    // Width and height are both set to size, making every thumbnail square inside
                    // its LinearLayout parent.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                    thumbnailView.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(final View view) {
                if (clickListener != null) {
                    // The current adapter position is read at click time rather than stored at
                    // bind time, so it stays correct after items move; it can be
                    // RecyclerView.NO_POSITION while the holder is being removed.
                    final int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, which is how onContextItemSelected
                // knows which photo was chosen; the group id encodes the action (1 wallpaper, 3
                // share).
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

               if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Listens for ACTION_WALLPAPER_CHANGED and shows a success toast only when this activity
     * flagged a pending direct wallpaper write, ignoring changes made elsewhere.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver outlives the activity.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeId == -1) {
            themeId = MenuItemHandler.getThemeId(this);
        }

        setupActionBar();

        recyclerView = findViewById(R.id.recycler);

        if(recyclerView != null ){
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Cell size starts as a third of the shorter display side, e.g. 1000x1920 gives
            // min(333, 640) = 333.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Integer division counts how many cells fit across, e.g. 1000 / 333 = 3.
            spanCount = display.getWidth() / itemSize;

            // Rounds the column count up when the width is not an exact multiple: 3 < 1000 / 333.0
            // (about 3.003) yields 4 columns, while 1080 / 360 = 3 exactly stays at 3.
            if(spanCount < (double)display.getWidth() / itemSize){
                ++spanCount;
            }

            // Recomputes the cell size so the columns fill the width exactly, e.g. 1000 / 4 = 250
            // pixels; in landscape 1920x1080 this gives 6 columns of 320.
            itemSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // Any value other than grid falls back to a single-column linear list that ignores
            // spanCount.
            switch (layoutMode) {
                case LAYOUT_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_GRID:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(this, itemSize, this);

            // Spacing is added only in grid mode, the only mode whose cells are sized to share the
            // width.
            if( layoutMode == LAYOUT_GRID){
                recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Loads the content banner into contentAdLayout; refreshAds repeats the same call.
        AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout), ContentAdHelper.Slot.CONTENT);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onStop(){
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Copies the asset to public storage and returns its file URI.
     */
    private Uri copyAssetToStorage(int position, boolean forWallpaper) {
    	// getAssetPath returns an empty string when the photo array has no entry at this position,
    	// and that case produces no copy.
    	String path = getAssetPath(position);
    	if (path == "") {
    		return null;
    	}
    	
    	Uri asset = Uri.parse(path);
    	File file = null;
    	Uri output = null;
    	
    	if (asset != null) {
    		String name = asset.getLastPathSegment();
    		// The extension is taken from the last dot of the asset name, e.g. "sea_04.png" gives
    		// ".png".
    		String ext = name.substring(name.lastIndexOf("."));
    		
    		// For wallpapers the base name is replaced by "wallpaper" and the extension kept, e.g.
    		// "sea_04.png" becomes "wallpaper.png"; for sharing the original name is kept.
    		if (forWallpaper) {
    			if (name == null || "".equals(name)) {
    				name = "wallpaper";
    				ext = ".jpg";
    			} else {
    				ext = name.substring(name.lastIndexOf("."));
    				name = "wallpaper";
    			}
    		} else {
		    	if (name == null || "".equals(name)) {
		    		name = "image";
		    		ext = ".jpg";
		    	}
    		}
	    	
	    	String dirString = null;
	    	
	    	File dirs;
	    	// On API 8 and later the public Pictures directory comes from the platform; older
	    	// versions build the same Pictures subfolder path by hand under external storage.
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	            dirs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator +  "Skull Wallpapers");
	        } else {
	        	dirs = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Skull Wallpapers");
	        }

	        // Creates the folder and any missing parents on first use.
	        if (!dirs.exists()) {
	           dirs.mkdirs();
	        }

	        dirString = dirs.getAbsolutePath();
	        
	        if (dirString != null) {
	        	dirString = buildUniqueUri(dirString, name, ext);
	        }
	        
	        if (dirString != null) {    
	    		output = Uri.parse(dirString);
	    		if (output != null) {
	    			file = new File(output.getPath());
	    		}
	    	} else {
	    		output = null;
	    	}

    		if (file != null) {
    			try {
		    		// Copies through an asset file descriptor, then asks the media scanner to
		    		// index the new file so it shows up in gallery apps.
		    		AssetFileDescriptor desc = getResources().getAssets().openFd(path);
		    		copyAsset(desc, file);
		    		
		    		// Ask the media scanner to index the copied file
		    		sendBroadcast (new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, output));
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}

        return output;
    }
    
    private static String buildUniqueUri(String dirString, String name, String ext) {
    	String nextName = name + ext;
		File check = new File(dirString, nextName);

		int ii=0; 
		while (check.exists()) {
			nextName = name + ++ii + ext;
			check = new File(dirString, nextName);
		}

		dirString = "file://" + dirString + File.separator + nextName;
		
		return dirString;
    }
    
	/**
	 * Streams the asset into dest in 8 KB chunks until read returns -1; both streams are closed in
	 * finally, and any IOException is printed and rethrown to the caller.
	 */
	private static void copyAsset(AssetFileDescriptor in, File dest) throws IOException {
	    InputStream input = null;
	    OutputStream output = null;
	    
	    try {
	        byte[] buffer = new byte[8192];

			input = new BufferedInputStream(in.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(dest));
			for (int read; ((read = input.read(buffer)) != -1);)
			    output.write(buffer, 0, read);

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
	    	} catch (IOException ex) {
	    		ex.printStackTrace();
	    		throw ex;
	    	}
	    }
	}
    
    private String getAssetPath(int position) {
		String dir = "Gallery109257/gallery_687297_623845_109257/";
		String path = "";
		// Full images are looked up in the photo-files array, separate from the adapter's
		// thumbnail index array but indexed by the same position.
		String[] photos = getResources().getStringArray(R.array.Gallery109257_photo_files);
		// An empty entry leaves the result empty, which every caller treats as no image for that
		// position.
		if (!"".equals(photos[position])) {
			path = dir + photos[position];
		}
		return path;
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);  
    }

    @Override
    public boolean onContextItemSelected(MenuItem item){

        // The item id holds the photo's adapter position, set when the context menu was built; -1
        // falls through to the superclass.
        int position = item.getItemId();
        Intent intent = null;
        if (position != -1) {
            int groupId = item.getGroupId();
            
 		   	// Group 1 is wallpaper and group 3 is share, matching the groups used in
 		   	// onCreateContextMenu; group 2 is consumed without action and any other group goes to
 		   	// the superclass.
 		   	switch (groupId) {
 			   case 1:
 				  // Wallpaper
 				  if (canSetWallpaper) {
 		 		   		permissionRequestCode = 2;
 		 		   		// The position is stored before asking for permission so
 		 		   		// onRequestPermissionsResult can finish the wallpaper action for the same
 		 		   		// photo.
 		 		   		pendingPosition = position;
 		 		   		
 		 		   		// Writing the copy to public Pictures storage needs
 		 		   		// WRITE_EXTERNAL_STORAGE; when it is missing, the method returns right
 		 		   		// after starting the request and the wallpaper is set later from the
 		 		   		// permission callback.
 		 		   		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
 		 		   			// Should we show an explanation?
 		 		   	        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
 		 		   	                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
 		 		   	        	
 		 		   	        	// Show an explanation to the user *asynchronously* -- don't block
			                    // this thread waiting for the user's response!  After the user
			                    // sees the explanation, try again to request the permission.
 		 		   	        	String message = getString(R.string.file_save_permission_request);
 		 		   	        	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							           @Override
							           public void onClick(DialogInterface dialog, int which) {
							              switch (which){
							              case DialogInterface.BUTTON_POSITIVE:
							            		// Only the positive button starts the permission
							            		// request; the negative button dismisses the dialog
							            		// and the photo is not set.
							            		ActivityCompat.requestPermissions(Gallery109257.this,
									                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									                            permissionRequestCode);
							                  break;

							              case DialogInterface.BUTTON_NEGATIVE:
							                  break;
							              }
							           }
							        };
			                        
			                    	AlertDialog dialog = new AlertDialog.Builder(this)
			                            .setMessage(message)
			                            .setPositiveButton(android.R.string.yes, listener)
			                            .setNegativeButton(android.R.string.no, listener)
			                            .create();

			                        dialog.show();
			                        
			                        return true;
 		 		   	        } else {
 		 		   	              // No explanation needed, we can request the permission.

 		 		   	            	ActivityCompat.requestPermissions(this,
 		 		   	                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
 		 		   	                            2);
 		 		   	        	
 		 		   	        	return true;
 		 		   	        }
 		 		   		}
 		 		   		
 		 		   		// Reached only when permission is already granted, so the wallpaper is set
 		 		   		// at once.
 		 		   		setAsWallpaper(position);
 		 		   	}
                    
                 	break;
 			   	case 2:
                 	break;
 			   	case 3:
                 	// Share
                 	if (canShare) {
                 		if (canShare) {
                 			// Shares the asset through the app's FileAssetProvider content URI
                 			// built from the asset path, so no copy to storage is needed, and
                 			// wraps the send intent in a chooser.
                 			intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                 			
                 			String assetPath = getAssetPath(position);
                 			
                 			if (assetPath != "") {
                 				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app687297.provider.FileAssetProvider/" + assetPath));
                 				intent = Intent.createChooser(intent, getString(R.string.share_using));
                 			} else {
                 				intent = null;
                 			}
                         }	
                 	
                	    // Intent stays null when the asset path was empty, and then no activity is
                	    // started.
                	    if (intent != null){
                            startActivity(intent);
                        }
                 	}
                 	
                 	break;
                default:
                    return super.onContextItemSelected(item);
 		   	}
            // Every handled group returns true to mark the menu event as consumed.
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected final boolean hasAdBanner() {
        return false;
    }

    @Override
    protected final String getActivityName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery109257_activity_title);
    }

    @Override
    protected final boolean isPromoHidden() {
        // Asks the shared SettingsHelper whether promotion for the key "none" is hidden for this
        // context.
        return settingsHelper.isHidden(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout), ContentAdHelper.Slot.CONTENT);
    }
    
    private void setAsWallpaper(int position)
    {
		if (canSetWallpaper) {
			Intent intent = null;
			// Devices below Gingerbread that also lack WallpaperHelper support get the asset
			// streamed directly into WallpaperManager; all others get the copy-and-chooser flow.
			boolean legacy = (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSupported());
			if (legacy) {
				String path = getAssetPath(position);
				if (path != "") {
					try {
						// Flagged before the write so WallpaperReceiver's toast fires on the
						// resulting broadcast, and cleared if opening or writing the stream fails.
						wallpaperPending = true;
						InputStream in = getResources().getAssets().open(path);
						WallpaperManager.getInstance(Gallery109257.this).setStream(in);
						in.close();
						getString(R.string.Gallery109257_activity_title);
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(Gallery109257.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (canSetWallpaper) {
				String path = getAssetPath(position);
				if (path != "") {
					// Copy the image to the gallery, then offer a chooser to set it
					Uri uri = copyAssetToStorage(position, canSetWallpaper);

		 			File photo = new File(uri.getPath());
				    String filePath = photo.getAbsolutePath();
				    ContentResolver cr = getContentResolver();
	
				    // Looks up an existing MediaStore row whose DATA column equals the copied
				    // file's absolute path.
				    Cursor curs = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA+"=? ", new String[] {filePath}, null);
					
				    Uri target = null;
					
			        if (curs != null && curs.moveToFirst()) {
			            int idColumn = curs.getColumnIndex(MediaStore.Images.Media._ID);
			        	// Reuses the existing row id to form a content URI under the external
			        	// images collection.
			        	int id = curs.getInt(idColumn);
			        	
			        	// Get existing URI from database
			            target = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			        } else if (photo.exists()) {
			            // With no existing row but the file present, inserts a new row that holds
			            // only the file path and uses the returned content URI.
			            ContentValues values = new ContentValues ();
			            values.put (MediaStore.Images.Media.DATA, filePath);
			            
			            // Create new database entry
			            target = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			        }
			        if (curs != null) {
			            curs.close();
			        }
			        
				    if (target != null) {
				        // ACTION_ATTACH_DATA with an image type lists apps that can use the
				        // picture, such as wallpaper setters; the grant flags let the chosen app
				        // read the MediaStore URI.
				        Intent setWallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
				        setWallpaper.setDataAndType(target, "image/*");
				        setWallpaper.putExtra("mimeType", "image/*");
				        setWallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				
				        intent = Intent.createChooser(setWallpaper, getString(R.string.set_as_chooser_title));
				        // NEW_TASK starts the chooser in its own task.
				        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        getString(R.string.Gallery109257_activity_title);
				        
				    	try {
				    		startActivity(intent);
				    	} catch (ActivityNotFoundException e) {
				    		// When no app handles the attach intent, falls back to
				    		// WallpaperHelper's chooser if it is available, otherwise to writing
				    		// the asset directly as in the legacy branch.
				    		if (WallpaperHelper.canOpenChooser()) {
				    			WallpaperHelper.openChooser(this);
				    		} else {
			    				try {
			    					if (path != "") {
										try {
											wallpaperPending = true;
											InputStream in = getResources().getAssets().open(path);
											WallpaperManager.getInstance(Gallery109257.this).setStream(in);
											in.close();
											getString(R.string.Gallery109257_activity_title);
										} catch (IOException f) {
											wallpaperPending = false;
											Toast.makeText(Gallery109257.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
			    				} catch (NullPointerException f) {
			    				}
					    	}
				    	}
				    }
				}
			}
		}
    }
    
	/**
	 * Called when a photo in the grid is clicked.
	 * @param position 0 based
	 */
	@Override
	public final void onItemClick(final int position) {
        try {
            // The detail activity is found by class name at run time; if it cannot be loaded, the
            // click is silently ignored.
            final Class clazz = Class.forName("com.mivorio.dev623845.app687297.Gallery109257_Content");
            final Intent intent = new Intent(this, clazz);
        	// CLEAR_TOP reuses an existing detail activity in the back stack instead of stacking
        	// another, and index_position tells it which photo to show.
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the wallpaper storage request, is handled here; other codes go to
        // the superclass.
        switch (requestCode) {
    		case 2: {
                // If request is cancelled, the result arrays are empty.
               if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   // Resumes the wallpaper action for the photo saved in pendingPosition once
                   // permission is granted; a denial or cancelled request leaves the photo unset
                   // without feedback.
                   setAsWallpaper(pendingPosition);
               }
               return;
            }
        }
        
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
