package com.mivorio.dev623845.app687297;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One loader shared by the photo pages: it puts a full photo from the assets into a view through
 * Glide.
 */
public final class PhotoImageLoader {
    private static PhotoImageLoader instance;
    private final Context context;

    private PhotoImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so two first calls cannot make two instances. Only the first caller's
     * application context is kept, and later contexts are ignored.
     */
    public static synchronized PhotoImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    public void load(String assetPath, ImageView view) {
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).into(view);
    }
}
