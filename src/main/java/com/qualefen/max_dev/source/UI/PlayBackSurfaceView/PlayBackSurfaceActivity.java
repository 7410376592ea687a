/*
 * Plays live-TV or sports channel streams full screen on a SurfaceView using a MediaPlayer.
 * onCreate reads the channel type, channel list and starting index from the intent. Once the
 * surface is created, a delayed callback loads the intent's "Canal" extra; sports channels first
 * get their stream URL from a blocking server query. D-pad up and down release the current player,
 * create a new one and load the previous or next list entry. Every release of a player also asks
 * the server to decrement the connection recorded for the sports URL id.
 */
package com.qualefen.max_dev.source.UI.PlayBackSurfaceView;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Models.LiveTV.LiveChannel;
import com.qualefen.max_dev.source.Models.Sports.Canal;
import com.qualefen.max_dev.source.Utils.Constantes;
import com.qualefen.max_dev.source.Utils.ExecuteQueryTask;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskArray;
import com.qualefen.max_dev.source.Utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayBackSurfaceActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener{

    /**
     * Delay in milliseconds between the surface being created and the stream being loaded in
     * initializeSurfaceView.
     */
    private static final long DURATION = 300;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    private List<LiveChannel> list;
    private List<Canal> listSports;
    private MediaPlayer mediaPlayer;
    private ProgressBar progressBar;
    private Uri uri;
    /**
     * Index of the playing entry in list or listSports, whichever typeChannel selected; the D-pad
     * handlers only move it while it stays within 0 to size - 1.
     */
    private int position = 0;
    protected PowerManager.WakeLock wakelock;
    /**
     * Set to true once a sports channel's stream URL has been resolved by loadUrlSports.
     */
    boolean isSports = false;
    private String typeChannel = "";
    /**
     * Sports channel taken from the intent; its idUrl, filled by loadUrlSports, marks a
     * server-side connection that decrementConnections later gives back.
     */
    private Canal canal = new Canal();
    private final String MSG_ERROR = "Canal no disponible por el momento.";

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_back_surface);
        progressBar= findViewById(R.id.pbLoadingSurfaceView);
        // typeChannel decides which of the two lists is filled below and which one the D-pad
        // handlers navigate; a value matching neither case leaves both lists null.
        typeChannel = (String)getIntent().getSerializableExtra("TYPECHANNEL");

        switch (typeChannel){
            case Constantes.CHANNEL:
                list = (List<LiveChannel>)getIntent().getSerializableExtra("LIST_CHANNELS");
                break;
            case Constantes.CHANNEL_SPORTS:
                listSports = (List<Canal>)getIntent().getSerializableExtra("LIST_CHANNELS");
                break;
        }

        // The starting index comes from the intent and defaults to 0.
        refreshPosition(getIntent().getIntExtra("POSITION",0));
        init();
    }

    /**
     * Creates a fresh player and registers this activity for surface callbacks; the D-pad handlers
     * call it after releasing the old player, so each channel switch gets its own MediaPlayer.
     */
    private void init(){
        mediaPlayer = new MediaPlayer();
        surfaceView = findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceView.setKeepScreenOn(true);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

    }

    /**
     * Up moves to the previous entry and down to the next; each switch releases the current
     * player, which decrements any sports connection, builds a new one and loads the new URL with
     * the same headers used elsewhere. Both keys return true, so the events are consumed even at
     * the ends of the list.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // At index 0 there is no previous entry, so the key does nothing.
                if(position > 0){
                    try {
                        releaseMediaPlayer();
                        init();
                        // The index is updated before the lookup, so from position 3 the URL and
                        // title come from entry 2.
                        refreshPosition(position - 1);

                        if (typeChannel.equals(Constantes.CHANNEL)) {
                            uri = Uri.parse(list.get(position).getUrl_video());
                            sendMessage(list.get(position).getNombre());
                        }else if (typeChannel.equals(Constantes.CHANNEL_SPORTS)){
                            uri = Uri.parse(listSports.get(position).getLiga());
                            sendMessage(listSports.get(position).getTitle());
                        }

                        Map<String, String> headers = new HashMap<>();
                        headers.put("User-Agent", "Xskdnjoksdna34nm");
                        mediaPlayer.setDataSource(getBaseContext(), uri, headers);
                        mediaPlayer.prepare();
                        mediaPlayer.setOnPreparedListener(this);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDisplay(surfaceHolder);
                    }catch (IllegalArgumentException | IllegalStateException e){
                        Log.d("MEDIA_PLAYER", e.getMessage());
                    }catch (IOException e){
                        e.printStackTrace();
                        // An IOException from setDataSource or prepare shows the
                        // unavailable-channel message; argument and state errors are only logged.
                        sendMessage(MSG_ERROR);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down checks against the size of whichever list typeChannel selected: with 5
                // entries the last index is 4, so from position 4 nothing happens.
                if (typeChannel.equals(Constantes.CHANNEL)){
                    if(position < list.size() - 1){
                        try {
                            releaseMediaPlayer();
                            init();
                            refreshPosition(position + 1);
                            uri = Uri.parse(list.get(position).getUrl_video());

                            Map<String, String> headers = new HashMap<>();
                            headers.put("User-Agent", "Xskdnjoksdna34nm");
                            mediaPlayer.setDataSource(getBaseContext(), uri, headers);
                            mediaPlayer.prepare();
                            mediaPlayer.setOnPreparedListener(this);
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDisplay(surfaceHolder);
                            sendMessage(list.get(position).getNombre());
                        }catch (IllegalArgumentException | IllegalStateException e){
                            Log.d("MEDIA_PLAYER", e.getMessage());
                        }catch (IOException e){
                            e.printStackTrace();
                            sendMessage(MSG_ERROR);
                        }
                    }
                }else if (typeChannel.equals(Constantes.CHANNEL_SPORTS)){
                    if(position < listSports.size() - 1){
                        try {
                            releaseMediaPlayer();
                            init();
                            refreshPosition(position + 1);
                            uri = Uri.parse(listSports.get(position).getLiga());

                            Map<String, String> headers = new HashMap<>();
                            headers.put("User-Agent", "Xskdnjoksdna34nm");
                            mediaPlayer.setDataSource(getBaseContext(), uri, headers);
                            mediaPlayer.prepare();
                            mediaPlayer.setOnPreparedListener(this);
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDisplay(surfaceHolder);
                            sendMessage(listSports.get(position).getTitle());
                        }catch (IllegalArgumentException | IllegalStateException e){
                            Log.d("MEDIA_PLAYER", e.getMessage());
                        }catch (IOException e){
                            e.printStackTrace();
                            sendMessage(MSG_ERROR);
                        }
                    }
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Loads the stream for the intent's "Canal" extra, whose type chooses the path: a Canal is
     * first resolved through loadUrlSports, while a LiveChannel supplies its URL directly. If the
     * sports URL cannot be resolved, the progress bar is hidden and nothing is played; an
     * IOException shows the error and closes the activity.
     */
    private void initializeSurfaceView(){
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(surfaceHolder);
        try {
            // Check if is channel sports
            if(getIntent().getSerializableExtra("Canal") instanceof Canal) {
                this.canal = (Canal)getIntent().getSerializableExtra("Canal");
                if(loadUrlSports()) {
                    uri = Uri.parse(canal.getLiga());
                    isSports = true;
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    return;
                }
            } else if(getIntent().getSerializableExtra("Canal") instanceof LiveChannel) {
                uri = Uri.parse(((LiveChannel)getIntent().getSerializableExtra("Canal")).getUrl_video());
            }

            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "Xskdnjoksdna34nm");
            mediaPlayer.setDataSource(getBaseContext(), uri, headers);
            // prepare() is synchronous, so the stream is opened on the calling thread before the
            // listener is attached.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }catch (IllegalArgumentException | IllegalStateException e){
            Log.d("MEDIA_PLAYER", e.getMessage());
        }catch (IOException e){
            e.printStackTrace();
            sendMessage(MSG_ERROR);
            finish();
        }
        // Reached after success and after caught exceptions, so the loading indicator is hidden in
        // every case except the early return above.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder){
        // The Handler binds to the calling thread's looper, so initializeSurfaceView runs there
        // 300 ms after the surface appears, not immediately.
        new Handler().postDelayed(() -> initializeSurfaceView(), DURATION);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height){

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder){
        // Releasing here stops playback once the surface it draws on is gone.
        releaseMediaPlayer();
    }

    @Override
    public void onPrepared(MediaPlayer player){ mediaPlayer.start();}

    private void refreshPosition(int position){ this.position = position;}

    /**
     * Shows msg in a short toast that uses the message_error layout instead of the default toast
     * view.
     */
    private void sendMessage(String msg){
        Toast toast = new Toast(getApplicationContext());
        View view = getLayoutInflater().inflate(R.layout.message_error, findViewById(R.id.lytLayout));
        TextView txtMsg  = view.findViewById(R.id.txtMensaje);
        txtMsg.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * Nulling the field makes later calls from surfaceDestroyed, onBackPressed or the key handlers
     * do nothing until init creates a new player. Each actual release also gives the sports
     * connection back through decrementConnections.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;

            if (canal != null) {
                decrementConnections();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed(); surfaceDestroyed may also call releaseMediaPlayer, and
        // the null check turns that second call into a no-op.
        releaseMediaPlayer();
    }

    /**
     * Blocks the calling thread on get() until the query for the channel's id returns, then copies
     * the first element's url_evento and idUrl into canal. Returns true only when
     * Utils.checkStatus accepts the URL, and shows a toast otherwise. An empty array makes
     * getJSONObject(0) throw JSONException, which, like interruption or task failure, yields
     * false.
     */
    private boolean loadUrlSports() {
        MyAsyncTaskArray taskArray = new MyAsyncTaskArray();
        JSONArray array;
        JSONObject object;

        try {
            array = taskArray.execute("https://api.example/API_Android_Segura/eventos_especiales/extraer_url.php?idEvento="
                    + canal.getId()).get();

            object = array.getJSONObject(0);

            this.canal.setLiga(object.getString("url_evento"));
            this.canal.setIdUrl(object.getLong("idUrl"));

            if(Utils.checkStatus(canal.getLiga())) {
                return true;
            }
            Utils.showToast(getApplication(), Constantes.ERROR_CANAL_NO_DISPONIBLE);
        } catch (InterruptedException | ExecutionException | JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing when idUrl is 0 and resets it to 0 after the request completes, so each
     * connection is decremented once: with idUrl 42 the first call sends 42 and a second call
     * sends nothing. On failure idUrl is kept and the exception message is shown.
     */
    private void decrementConnections() {
        if(this.canal.getIdUrl() != 0) {
            ExecuteQueryTask task = new ExecuteQueryTask();
            try {
                task.execute("https://api.example/API_Android_Segura/eventos_especiales/decrementar_conexion.php?idUrl="
                        + this.canal.getIdUrl()).get();
                this.canal.setIdUrl(0);
            }catch (InterruptedException | ExecutionException e) {
                Utils.showToast(getApplication(), e.getMessage());
            }
        }
    }
}
