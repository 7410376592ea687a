/*
 * Gives the leanback seek bar a position every ten seconds and no thumbnails. setDemoSeekProvider
 * installs it on a glue, and getSeekPositions reads the glue's duration each time it is called.
 */
package com.qualefen.max_dev.source.Player;

import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.widget.PlaybackSeekDataProvider;

/**
 * Seek positions every ten seconds of the glue's duration, read when seeking starts; no thumbnails.
 */
public class PlaybackSeekDiskDataProvider extends PlaybackSeekDataProvider {

    private static final long INTERVAL = 10000;
    private final PlaybackTransportControlGlue<?> mGlue;

    PlaybackSeekDiskDataProvider(PlaybackTransportControlGlue<?> glue) {
        mGlue = glue;
    }

    public static void setDemoSeekProvider(PlaybackTransportControlGlue<?> glue) {
        glue.setSeekProvider(new PlaybackSeekDiskDataProvider(glue));
    }

    @Override
    public long[] getSeekPositions() {
        // Integer division plus one. For a duration of 95,000 ms, 95000/10000 = 9, plus 1 gives 10
        // positions, from 0 to 90,000. A duration from 0 to 9,999 ms yields just [0].
        long[] positions = new long[(int) (mGlue.getDuration() / INTERVAL) + 1];
        for (int i = 0; i < positions.length; i++) {
            // INTERVAL is a long, so i * INTERVAL is computed in long arithmetic.
            positions[i] = i * INTERVAL;
        }
        return positions;
    }
}
