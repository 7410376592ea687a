/*
 * Plays an HLS stream from urlMedia in a PlayerView that lives in the host activity. In
 * full-screen mode it also fills the activity's info views, from the Canal for special events or
 * from the LiveChannel otherwise. The host sets the URL, id, flags and models through the setters
 * before onActivityCreated runs, which looks up the views and builds the player. releasePlayer
 * saves the window, position and playWhenReady, and initializePlayer passes them to the next
 * player. On a player error other than falling behind the live window, a background countdown
 * shows a retry message, then checks the URL and either rebuilds the player or finishes the
 * activity.
 */
package com.qualefen.max_dev.source.ExoPlayer;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.Util;
import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Models.LiveTV.LiveChannel;
import com.qualefen.max_dev.source.Models.Sports.Canal;
import com.qualefen.max_dev.source.Utils.Constantes;
import com.qualefen.max_dev.source.Utils.ExecuteQueryTask;
import com.qualefen.max_dev.source.Utils.Utils;

import java.util.concurrent.ExecutionException;

public class ExoPlayerFragment extends Fragment implements PlaybackPreparer {
    private SimpleExoPlayer player;
    private PlayerView playerView;
    /**
     * playWhenReady, currentWindow and playbackPosition start as "play from window 0, position 0".
     * releasePlayer overwrites them and initializePlayer reads them back.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    private boolean typeContent;                        //Si es TRUE, al pausar o destruir se decrementan las conexiones del contenido
    private String urlMedia;
    /**
     * Zero means there is no connection to decrement. decrementConnections resets it to zero only
     * after its request succeeds.
     */
    private long idUrl;
    LiveChannel liveChannel;
    /**
     * The pending retry countdown. onDestroy cancels it through releaseTask, and each
     * non-live-window error replaces it with a new one.
     */
    private MyAsyncTask myAsyncTask;
    private TextView tvWait;
    private LinearLayout linearLayout;

    private boolean fullScreen;

    private boolean specialEvent;//Recibe y guarda TRUE si el contenido que se reproduce es del apartado de eventos especiales
    Canal canal;

    ImageView imgPortada;
    ImageView imgPosterSports;
    TextView tvCategoryChannel;
    TextView tvNowChannel;
    TextView tvDuration;
    TextView tvDescription;
    TextView tvEvento;

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setTypeContent(boolean typeContent) {
        this.typeContent = typeContent;
    }

    public boolean isTypeContent() {
        return typeContent;
    }

    public String getUrlMedia() {
        return urlMedia;
    }

    public void setUrlMedia(String urlMedia) {
        this.urlMedia = urlMedia;
    }

    public long getIdUrl() {
        return idUrl;
    }

    public void setIdUrl(long idUrl) {
        this.idUrl = idUrl;
    }

    public LiveChannel getLiveChannel() {
        return liveChannel;
    }

    public void setLiveChannel(LiveChannel liveChannel) {
        this.liveChannel = liveChannel;
    }

    public Canal getCanal() {
        return canal;
    }

    public void setCanal(Canal canal) {
        this.canal = canal;
    }

    public boolean isSpecialEvent() {
        return specialEvent;
    }

    public void setSpecialEvent(boolean specialEvent) {
        this.specialEvent = specialEvent;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are looked up in the activity rather than in the fragment's own layout, so the
        // activity's layout must already contain player_preview, tvWait and linearMessage when
        // this runs.
        playerView = getActivity().findViewById(R.id.player_preview);
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        playerView.setUseController(false);
        tvWait = getActivity().findViewById(R.id.tvWait);
        linearLayout = getActivity().findViewById(R.id.linearMessage);

        // Without a URL no player is built here; onResume on API 23 and below checks the same
        // condition.
        if (getUrlMedia() != null)
            initializePlayer();

        // Info views are filled only in full-screen mode: special events use the Canal, other
        // content uses the LiveChannel, and outside full screen neither is touched.
        if (isSpecialEvent() & isFullScreen()) {
            playerView.requestFocus();
            setDataEvents();
        } else {
            if (isFullScreen() & !isSpecialEvent()) {
                playerView.requestFocus();
                setDataChannel();
            }
        }

    }

    private void initializePlayer() {
        HlsMediaSource hlsMediaSource = buildMediaSource(getUrlMedia());

        // Each call creates a new player, so callers release the previous one first, as
        // releasePlayer and the live-window branch of onPlayerError do.
        player = new SimpleExoPlayer.Builder(getActivity().getApplication()).build();

        player.addListener(new PlayerEventListener());

        // The saved playWhenReady, window and position are applied before prepare() receives the
        // HLS source, and only then is the player attached to the view.
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(currentWindow, playbackPosition);
        player.prepare(hlsMediaSource, true, false);

        playerView.setPlayer(player);
    }


    /**
     * Binds the activity's channel views and copies the LiveChannel's name, current show, schedule
     * and synopsis into them, then loads its poster with Glide.
     */
    private void setDataChannel() {
        imgPortada = getActivity().findViewById(R.id.imgPosterChannel);
        tvCategoryChannel = getActivity().findViewById(R.id.tvLVCategory);
        tvNowChannel = getActivity().findViewById(R.id.tvLVNow);
        tvDuration = getActivity().findViewById(R.id.tvLVDuration);
        tvDescription = getActivity().findViewById(R.id.tvLVDesc);

        LiveChannel lc = getLiveChannel();
        // Any failure, such as a null LiveChannel, is shown as a toast with its message and then
        // rethrown, so the exception still reaches onActivityCreated.
        try {
            tvCategoryChannel.setText(lc.getNombre());
            tvNowChannel.setText(lc.getAhora());
            tvDuration.setText(lc.getHorario());
            tvDescription.setText(lc.getSinopsis());
            Glide.with(getActivity()).load(lc.getPoster()).into(imgPortada);
        } catch (Exception e) {
            Utils.showToast(getActivity(), e.getMessage());
            throw e;
        }
    }

    private void setDataEvents() {
        // Loads the Canal's poster and shows its title. Failures are toasted and rethrown in the
        // same way as in setDataChannel.
        imgPosterSports = getActivity().findViewById(R.id.imgPosterSports);
        tvEvento = getActivity().findViewById(R.id.tvEvento);
        try {
            Glide.with(getActivity()).load(canal.getPoster()).into(imgPosterSports);
            tvEvento.setText(canal.getTitle());
        } catch (Exception e) {
            Utils.showToast(getActivity(), e.getMessage());
            throw e;
        }
    }

    private HlsMediaSource buildMediaSource(String url) {
        // Every request the HLS source makes, for any data type, gets a new DefaultHttpDataSource
        // that sends the app's user agent.
        HlsDataSourceFactory httpDataSourceFactory =
                dataType -> new DefaultHttpDataSource(Constantes.USER_AGENT);

        return new HlsMediaSource.Factory(httpDataSourceFactory)
                .createMediaSource(Uri.parse(url));
    }

    @Override
    public void preparePlayback() {
        // As the PlaybackPreparer callback, it builds a fresh player from the current URL and the
        // saved playback state.
        initializePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On API 23 and below the player is released when paused, and onResume builds it again. On
        // newer versions only onDestroy releases it.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
            if (isTypeContent()) {
                decrementConnections();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps onResume from building a second player when onActivityCreated
        // already made one.
        if (Util.SDK_INT <= Build.VERSION_CODES.M && player == null && getUrlMedia() != null) {
            initializePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released and the countdown cancelled before the connection decrement, so
        // nothing retries playback after the fragment is gone.
        releasePlayer();
        releaseTask();
        if (isTypeContent()) {
            decrementConnections();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void releasePlayer() {
        if (player != null) {
            // The state is read before release() so that the next initializePlayer resumes from
            // it. Setting the field to null makes repeated calls do nothing and lets onResume tell
            // that no player exists.
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    private void decrementConnections() {
        // An idUrl of 0 means there is no connection to decrement; it is set once the connection
        // is given back, so a pause and the destroy after it decrement it once.
        if (getIdUrl() != 0) {
            // get() blocks the calling thread until the request finishes. On an interruption or
            // execution failure, idUrl keeps its value, so a later pause or destroy tries again.
            ExecuteQueryTask executeQueryTask = new ExecuteQueryTask();
            try {
                executeQueryTask.execute("https://api.example/API_Android_Segura/eventos_especiales/decrementar_conexion.php?idUrl=" + getIdUrl())
                        .get();//Hacemos la petición para decrementar las conexiones actuales
                setIdUrl(0);
            } catch (InterruptedException | ExecutionException e) {
                Utils.showToast(getActivity().getApplication(), e.getMessage());
            }
        }
    }

    public void releaseTask() {
        // cancel(true) interrupts the countdown's sleep, and the isCancelled check then ends
        // doInBackground. A cancelled AsyncTask does not run onPostExecute, so no rebuild or
        // finish follows.
        if (myAsyncTask != null) {
            myAsyncTask.cancel(true);
        }
    }

    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Entering buffering means a player is loading again, so the retry countdown text and
            // its panel are hidden.
            if (playbackState == Player.STATE_BUFFERING) {
                tvWait.setText("");
                linearLayout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            player.getPlaybackError();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Falling behind the live window replaces the player at once. Any other error releases
            // the player, shows the message and starts the countdown before retrying.
            if (isBehindLiveWindow(error)) {
                // The old player is released directly, without copying its position into the saved
                // fields. The new player is therefore prepared with whatever state was saved
                // earlier.
                player.release();

                initializePlayer();
            } else {
                releasePlayer();
                linearLayout.setVisibility(View.VISIBLE);
                // Each such error starts a new countdown task and overwrites the reference to any
                // earlier one.
                myAsyncTask = new MyAsyncTask();
                myAsyncTask.execute();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class MyAsyncTask extends AsyncTask<Integer, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... integers) {

            // Counts i from 33 down to 0, which is 34 one-second steps, about 34 seconds. Each
            // value is published after its sleep, so the first text shown is 33, one second in. An
            // interruption without cancellation simply moves on to the next count.
            for (int i = 33; i >= 0; i--) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (isCancelled()) return null;
                }
                publishProgress(i);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread with the latest count. For example, 5 produces "Reintentando
            // conectar en... 5" followed by the do-not-press line.
            String mensaje = "Reintentando conectar en... " + values[0] + "\nFavor de no presionar ningún botón.";
            tvWait.setText(mensaje);
        }

        @Override
        protected void onPostExecute(String s) {
            tvWait.setText("");
            boolean isOnline = Utils.checkStatus(getUrlMedia());//Verificamos la URL antes de volver a inicializar el reproductor; si falla se cierra la actividad.
            if (isOnline) {
                initializePlayer();
            } else {
                getActivity().finish();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Only source-type errors qualify. The source exception and each cause below it are checked in
     * turn, so a BehindLiveWindowException wrapped two levels deep still returns true.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            // Starts from the generic text, switches to the 404 text if "404" appears in the
            // cause, and a decoder initialization failure overrides both.
            String errorString = getString(R.string.error_generic);
            // String.valueOf turns a null cause into "null", so this check never throws. A cause
            // whose text includes a 404 response code selects the 404 message.
            if (String.valueOf(e.getCause()).contains("404")) {
                errorString = getString(R.string.error_404);
            }
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString =
                                    getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.codecInfo.name);
                    }
                }
            }
            // The integer half of the pair is always 0; only the string carries the message.
            return Pair.create(0, errorString);
        }
    }

}
