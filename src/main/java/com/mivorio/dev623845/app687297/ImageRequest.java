package com.mivorio.dev623845.app687297;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A pending thumbnail load: the view and the asset path that its tag names while it waits.
 */
public class ImageRequest {
    private final ImageView view;
    private final String path;

    public ImageRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    /**
     * Puts the image into the view only while the view's tag still names this path, then clears
     * the tag.
     */
    void deliver(BitmapDrawable drawable) {
        // The tag holds the latest path the view asked for. A view whose tag now names another
        // path keeps its image.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag ends the wait, so a later delivery to this view is ignored.
            view.setTag(null);
        }
    }
}
