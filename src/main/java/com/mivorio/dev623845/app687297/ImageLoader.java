/*
 * Decodes thumbnails from the app's assets on one shared background thread and keeps them in a
 * process-wide LRU cache sized to an eighth of the heap. load answers from the cache at once; on a
 * miss it returns null, decodes on the executor, stores the result and posts it to the main
 * thread, where ImageRequest.deliver decides whether the view still wants it. The cache, executor
 * and handler are static, so every loader instance shares them. A failed open is only logged, and
 * the request then never hears back.
 */
package com.mivorio.dev623845.app687297;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails from the assets off the main thread and keeps them in a memory cache.
 */
public final class ImageLoader {
    /**
     * sizeOf counts bitmap bytes, so the limit is a byte budget: a 256 MB heap gives a 32 MB
     * cache.
     */
    private static final LruCache<String, BitmapDrawable> CACHE = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            return value.getBitmap().getByteCount();
        }
    };
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Resources resources;

    private ImageLoader(Resources resources) {
        this.resources = resources;
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(context.getApplicationContext().getResources());
    }

    /**
     * Returns the cached thumbnail at once, else null, and then hands it to the request once it
     * is decoded.
     */
    public BitmapDrawable load(final String assetPath, final ImageRequest request) {
        BitmapDrawable cached = CACHE.get(assetPath);
        if (cached != null) {
            return cached;
        }

        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = resources.getAssets().open(assetPath)) {
                    // Cached before delivery, so a later load for the same path is answered from
                    // memory even if this view no longer wants the image.
                    final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                    CACHE.put(assetPath, drawable);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            request.deliver(drawable);
                        }
                    });
                } catch (IOException e) {
                    Log.e("ImageLoader", "Unable to open " + assetPath, e);
                }
            }
        });
        return null;
    }
}
