/*
 * Full-screen activity that plays one LiveChannel's video URL with MediaPlayer on a SurfaceView.
 * init sets the layout and registers this activity for surface callbacks. surfaceCreated sets the
 * data source with a User-Agent header and prepares it, onPrepared starts playback, and the player
 * is released when the surface is destroyed, on pause or on destroy. setLiveChannel must be called
 * before the surface is created; otherwise the LiveChannel created with the field is used.
 */
package com.qualefen.max_dev.source.UI.LiveTV;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Models.LiveTV.LiveChannel;
import com.qualefen.max_dev.source.Utils.Constantes;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FragmentPlayerTV extends FragmentActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

    private MediaPlayer mediaPlayer = new MediaPlayer();
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private LiveChannel liveChannel = new LiveChannel();

    public void setLiveChannel(LiveChannel liveChannel) {
        this.liveChannel = liveChannel;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        setContentView(R.layout.activity_play_back_surface);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Keeps the screen awake while the surface view is shown.
        surfaceView.setKeepScreenOn(true);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destruir mediaplayer
        releaseMediaPlayer();
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (mediaPlayer != null) {
            if (!surfaceHolder.isCreating()) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            try {
                // These headers go with the stream request; the User-Agent value comes from
                // Constantes.
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", Constantes.USER_AGENT);

                if (liveChannel != null) {
                    Uri uri = Uri.parse(liveChannel.getUrl_video());
                    mediaPlayer.setDataSource(this, uri, headers);
                    // prepare() is synchronous and blocks until the stream is ready or fails with
                    // an IOException.
                    mediaPlayer.prepare();
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
            } catch (IllegalArgumentException e) {
                Log.d("MEDIA_PLAYER", e.getMessage());
            } catch (IllegalStateException e) {
                Log.d("MEDIA_PLAYER", e.getMessage());
            } catch (IOException e) {
                // An IOException shows the message_error layout as a short toast reporting the
                // channel as unavailable; argument and state errors are only logged.
                e.printStackTrace();
                Toast toast = new Toast(this);

                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.message_error, findViewById(R.id.lytLayout));

                // seteando el mensaje en la caja de texto
                TextView textMessage = layout.findViewById(R.id.txtMensaje);
                textMessage.setText("Canal no disponible por el momento.");

                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        mediaPlayer.start();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        // release media player
        releaseMediaPlayer();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // release media player
            mediaPlayer.release();
            // Nulling the field makes later releases no-ops and makes surfaceCreated skip setup,
            // so once paused or destroyed this instance never plays again.
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // release media player
        releaseMediaPlayer();
    }
}
