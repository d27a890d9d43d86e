/*
 * Holds only the playback State enum; the private constructor blocks instances.
 */
package com.mivorio.dev623845.app687297;

public final class AudioPlayback {
    private AudioPlayback() {
    }

    public enum State {
        Preparing, Playing, Paused, Stopped
    }
}
