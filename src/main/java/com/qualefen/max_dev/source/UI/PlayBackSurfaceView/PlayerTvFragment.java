/*
 * Previews one live-TV or sports channel in a MediaPlayer inside a fragment. The caller sets a
 * channel through setLiveChannel or setChannel before the activity is created. A non-null sports
 * channel selects the sports path. After a 300 ms delay runPreview resolves the URL, which for
 * sports means a blocking server query, then sets the data source with headers, prepares
 * synchronously and attaches the display. Pausing or destroying the fragment releases the player
 * and, for sports, asks the server to decrement the connection.
 */
package com.qualefen.max_dev.source.UI.PlayBackSurfaceView;

import android.app.Fragment;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ProgressBar;

import com.qualefen.max_dev.source.Models.LiveTV.LiveChannel;
import com.qualefen.max_dev.source.Models.Sports.Canal;
import com.qualefen.max_dev.source.Utils.Constantes;
import com.qualefen.max_dev.source.Utils.ExecuteQueryTask;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskArray;
import com.qualefen.max_dev.source.Utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerTvFragment extends Fragment implements MediaPlayer.OnPreparedListener {

    /**
     * Delay in milliseconds before runPreview starts loading.
     */
    private static final long DURATION = 300;

    public LiveChannel liveChannel;
    /**
     * A non-null channel selects the sports path in onActivityCreated, even if liveChannel is also
     * set.
     */
    public Canal channel;
    private ProgressBar loading;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean isSports = false;

    public PlayerTvFragment(){}

    public void setLiveChannel(LiveChannel liveChannel) {
        this.liveChannel = liveChannel;
    }

    public void setChannel(Canal channel) {
        this.channel = channel;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        init();

        try {
            this.isSports = (channel != null);
            // The non-short-circuit | evaluates both operands; loading is scheduled only when at
            // least one channel was provided.
            if(this.isSports | liveChannel != null) {
                loading.setVisibility(View.VISIBLE);
                new Handler().postDelayed(this::runPreview, DURATION);
            }
        }catch (IllegalArgumentException | IllegalStateException e){
            Log.d("MEDIA_PLAYER", e.getMessage());
        }
    }

    private void init() {
    }

    /**
     * Sports channels are resolved through loadUrlSports, and if that fails the method returns
     * without playing and the loading indicator stays visible. Live channels use their stored URL
     * directly. An IOException while opening the stream is shown as a toast.
     */
    private void runPreview() {
        Uri uri;
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-mpegurl");
        headers.put("User-Agent", Constantes.USER_AGENT);

        if(isSports) {
            if(loadUrlSports()) {
                uri = Uri.parse(this.channel.getLiga());
            } else {
                return;
            }

        } else {
            uri = Uri.parse(this.liveChannel.getUrl_video());
        }

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getActivity().getApplicationContext(), uri, headers);
            mediaPlayer.setOnPreparedListener(this);
            // prepare() is synchronous, so the stream is opened on the main thread before the
            // display is attached and the indicator hidden.
            mediaPlayer.prepare();
            mediaPlayer.setDisplay(surfaceHolder);
            loading.setVisibility(View.INVISIBLE);
        } catch (IOException e) {
            e.printStackTrace();
            Utils.showToast(getActivity(), e.getMessage());
        }
    }

    /**
     * The null check makes the calls from both onPause and onDestroy safe to repeat; only an
     * actual release triggers decrementConnections.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;

            if (channel != null) {
                decrementConnections();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer player){ mediaPlayer.start();}

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseMediaPlayer();
    }

    /**
     * Blocks on get() until the query for the channel's id returns, then copies the first
     * element's url_evento and idUrl into channel. Returns true only when Utils.checkStatus
     * accepts the URL. An empty array, interruption or task failure yields false.
     */
    private boolean loadUrlSports() {
        MyAsyncTaskArray taskArray = new MyAsyncTaskArray();
        JSONArray array;
        JSONObject object;

        try {
            array = taskArray.execute("https://api.example/API_Android_Segura/eventos_especiales/extraer_url.php?idEvento="
                    + this.channel.getId()).get();

            object = array.getJSONObject(0);

            this.channel.setLiga(object.getString("url_evento"));
            this.channel.setIdUrl(object.getLong("idUrl"));

            if(Utils.checkStatus(channel.getLiga())) {
                return true;
            }
            Utils.showToast(getActivity().getApplication(), Constantes.ERROR_CANAL_NO_DISPONIBLE);
        } catch (InterruptedException | ExecutionException | JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the decrement request only when idUrl is non-zero, waiting for it with get(); a
     * failure shows the exception message.
     */
    private void decrementConnections() {
        if(this.channel.getIdUrl() != 0) {
            ExecuteQueryTask task = new ExecuteQueryTask();
            try {
                task.execute("https://api.example/API_Android_Segura/eventos_especiales/decrementar_conexion.php?idUrl="
                        + this.channel.getIdUrl()).get();
            }catch (InterruptedException | ExecutionException e) {
                Utils.showToast(getActivity().getApplication(), e.getMessage());
            }
        }
    }
}
