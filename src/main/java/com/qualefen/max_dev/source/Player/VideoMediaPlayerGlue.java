package com.qualefen.max_dev.source.Player;

import android.content.Context;
import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.media.PlayerAdapter;

/**
 * Transport controls of VideoPlayer; title and player adapter come from the leanback glue.
 */
public class VideoMediaPlayerGlue<T extends PlayerAdapter> extends PlaybackTransportControlGlue<T> {

    private int mMode;

    public VideoMediaPlayerGlue(Context context, T impl) {
        super(context, impl);
    }

    public void setMode(int mode) {
        mMode = mode;
    }
}
