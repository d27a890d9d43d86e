package com.mivorio.dev623845.app687297;

/**
 * Stand-in for the ad network's content ads, which are not part of this build: only the slots
 * that the screens name.
 */
public final class ContentAdHelper {
    private ContentAdHelper() {
    }

    public enum Slot {
        CONTENT
    }
}
