package com.mivorio.dev623845.app687297;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Takes the place of Robolectric 4.18.1's own WallpaperManager shadow, which names a class that
 * SDK 35 does not have and so fails as soon as WallpaperManager loads. Only the call that the app
 * makes is shadowed.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    /**
     * Tests set this to forbid wallpaper; PhotoPagerTest puts it back to true after each test.
     */
    static boolean setWallpaperAllowed = true;

    @Implementation
    protected boolean isSetWallpaperAllowed() {
        return setWallpaperAllowed;
    }
}
