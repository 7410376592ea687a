/*
 * Opens a fullscreen window without a title and puts a new VideoPlayer fragment in the content
 * area under VideoPlayer.TAG. The player reads what to play from this activity's Intent, so
 * callers must set the extras before starting it.
 */
package com.qualefen.max_dev.source.ExoPlayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.qualefen.max_dev.source.Player.VideoPlayer;

/**
 * Hosts VideoPlayer, which reads "isSerie" and "Capitulo" or "Movie" from this activity's Intent.
 */
public class ExoPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before any content is set, so it comes ahead of the
        // fragment transaction.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new VideoPlayer(), VideoPlayer.TAG)
                .commit();
    }
}
