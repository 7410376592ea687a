/*
 * Leanback playback fragment that plays either a series episode or a movie, chosen by intent
 * extras. onCreate builds a glue backed by a MediaPlayerAdapter and bound to this fragment's host,
 * requests audio focus and picks the video source. It then starts playback through playWhenReady
 * once the player is prepared. For a movie it first fetches the video details with a blocking
 * request and closes the activity if that fails. onPause pauses the glue and onDestroy gives the
 * audio focus back.
 */
package com.qualefen.max_dev.source.Player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.leanback.app.VideoFragment;
import androidx.leanback.app.VideoFragmentGlueHost;
import androidx.leanback.media.MediaPlayerAdapter;
import androidx.leanback.media.PlaybackGlue;
import android.util.Log;

import com.qualefen.max_dev.source.Models.Movies.Movie;
import com.qualefen.max_dev.source.Models.Series.Capitulo;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayer extends VideoFragment {

    public static final String TAG = "VideoConsumption";

    private VideoMediaPlayerGlue<MediaPlayerAdapter> mMediaPlayerGlue;
    final VideoFragmentGlueHost mHost = new VideoFragmentGlueHost(this);
    /**
     * Ignores focus changes, but the same instance must be passed to abandonAudioFocus in
     * onDestroy for the request to be released.
     */
    AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
        }
    };

    private JSONObject jsonObject;
    private Movie movie =new Movie();
    public boolean isSerie;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMediaPlayerGlue = new VideoMediaPlayerGlue<>(getActivity(),new MediaPlayerAdapter(getActivity()));
        mMediaPlayerGlue.setHost(mHost);
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // A refused focus request is only logged; playback setup continues.
        if (audioManager.requestAudioFocus(mOnAudioFocusChangeListener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.w(TAG,"el archivo de video no pudo obtener el audio que selecciono!");
        }
        mMediaPlayerGlue.setMode(1);

        // Asignar a variables informacion del video
        isSerie = (boolean) getActivity().getIntent().getSerializableExtra("isSerie");

        //Verifica si el video requerido es una Serie o no
        if(isSerie){
            Capitulo capitulo = (Capitulo) getActivity().getIntent().getSerializableExtra("Capitulo");
            // With no Capitulo extra, no title or data source is set, yet the code below still
            // registers playback.
            if(capitulo != null){
                mMediaPlayerGlue.setTitle(capitulo.getTitle());
                mMediaPlayerGlue.getPlayerAdapter().setDataSource(Uri.parse(capitulo.getVideoUrl()));
            }

        }else{
            movie = (Movie)getActivity().getIntent().getSerializableExtra("Movie");
            // Blocks until the detail request ends; it fills the movie's video URL, subtitle and
            // format, and the data source below depends on that URL.
            loadDataMovie(String.valueOf(movie.getId()));
            // A failed fetch ends the activity and returns before the seek provider is set up and
            // before playback is requested.
            if (jsonObject == null) {
                getActivity().finish();
                return;
            }
            mMediaPlayerGlue.setTitle(movie.getTitle());
            mMediaPlayerGlue.getPlayerAdapter().setDataSource(Uri.parse(movie.getVideoUrl()));
        }

        PlaybackSeekDiskDataProvider.setDemoSeekProvider(mMediaPlayerGlue);

        playWhenReady(mMediaPlayerGlue);
        setBackgroundType(BG_DARK);

    }

    /**
     * If the glue is already prepared it plays at once. Otherwise a callback waits for the
     * prepared state and removes itself before playing, so later prepared-state changes do not
     * start playback again.
     */
    static void playWhenReady(PlaybackGlue glue) {
        if (glue.isPrepared()) {
            glue.play();
        } else {
            glue.addPlayerCallback(new PlaybackGlue.PlayerCallback(){
                public void onPreparedStateChanged(PlaybackGlue glue) {
                    if (glue.isPrepared()) {
                        glue.removePlayerCallback(this);
                        glue.play();
                    }
                }
            });
        }
    }

    @Override public void onDestroy() {
        ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mOnAudioFocusChangeListener);
        super.onDestroy();
    }

    @Override public void onPause() {
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.pause();
        }
        super.onPause();
    }

    /**
     * Blocks the calling thread, here onCreate, until the request ends because get() waits on the
     * task. On failure jsonObject is left null and the movie keeps its previous video URL, subtitle
     * and format.
     */
    private void loadDataMovie(String id){
        MyAsyncTaskObject myAsyncTaskObject = new MyAsyncTaskObject();
        try {
            jsonObject = myAsyncTaskObject.execute("https://video-api.example/API_Android_Segura/detalle_pelicula.php?cve_contenido="+id).get();
            movie.setVideoUrl(jsonObject.getString("url_video"));
            movie.setSubtitulo(jsonObject.getString("subtitulo"));
            movie.setFormato(jsonObject.getString("formato_video"));

        } catch (InterruptedException | ExecutionException | JSONException | NullPointerException e) {
            e.printStackTrace();
            jsonObject = null;
        }
    }

}
