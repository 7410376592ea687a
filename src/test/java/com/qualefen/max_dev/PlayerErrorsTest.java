/*
 * Tests how LiveActivity recovers after a special-event stream fails, and the Spanish texts its
 * players' error message provider returns. fail swaps the AsyncTask executor for one that runs
 * each task on a new recorded thread, builds the activity, waits for the error panel and returns
 * the last started task as the countdown. failAndCountDown then interrupts that thread to skip its
 * one-second sleeps, checks the on-screen count, and lets the countdown end. The field failed
 * keeps the player that failed last, so a retry can be checked to use a new player.
 */
package com.qualefen.max_dev;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.qualefen.max_dev.source.Models.Sports.Canal;
import com.qualefen.max_dev.source.UI.KidsTV.KidsTvActivity;
import com.qualefen.max_dev.source.UI.LiveActivity.LiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.qualefen.max_dev.AppTestSupport.text;
import static com.qualefen.max_dev.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerErrorsTest {

    /**
     * Every thread the swapped executor starts, in start order, across all calls in one test.
     */
    private final List<Thread> tasks = new ArrayList<>();
    private Player failed;

    /** Plays {@code url} as a special event and waits for the error message; returns the countdown's thread. */
    private Thread fail(ActivityController<LiveActivity> controller) throws Exception {
        // Real threads let the countdown sleep off the main looper, where the test can interrupt
        // it.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            Thread t = new Thread(r);
            tasks.add(t);
            t.start();
        });
        Activity a = controller.setup().get();
        View message = a.findViewById(R.id.linearMessage);
        waitUntil(() -> message.getVisibility() == View.VISIBLE);
        failed = ((PlayerView) a.findViewById(R.id.player_preview)).getPlayer();
        // The last task started is taken to be the countdown.
        return tasks.get(tasks.size() - 1);
    }

    private static ActivityController<LiveActivity> event(String url) {
        Canal canal = new Canal();
        // The stream URL goes in the liga field; the specialEvent extra sends the activity down
        // its special-event path.
        canal.setLiga(url);
        return Robolectric.buildActivity(LiveActivity.class,
                new Intent(AppTestSupport.context(), LiveActivity.class).putExtra("Canal", canal).putExtra("specialEvent", true));
    }

    /** Plays {@code url} as a special event, waits for the error and the countdown, then lets the countdown run out. */
    private ActivityController<LiveActivity> failAndCountDown(String url) throws Exception {
        ActivityController<LiveActivity> controller = event(url);
        Thread countdown = fail(controller);
        Activity a = controller.get();
        // Each interrupt cuts one of the countdown's one-second sleeps short.
        for (int second = 33; second >= 32; second--) {
            countdown.interrupt();
            int expected = second;
            // After each interrupt the wait text must show the next second, 33 and then 32, so the
            // countdown updates the screen on every tick.
            waitUntil(() -> text(a, R.id.tvWait).equals("Reintentando conectar en... " + expected + "\nFavor de no presionar ningún botón."));
        }
        // Interrupts until the thread ends, with a 1 ms pause so the loop does not spin.
        while (countdown.isAlive()) {
            countdown.interrupt();
            Thread.sleep(1);
        }
        // Runs whatever the countdown posted to the main thread, such as finishing or retrying.
        AppTestSupport.idle();
        return controller;
    }

    @Test
    public void errorCountsDownThenFinishesOrRetries() throws Exception {
        AppTestSupport.signIn();
        // After a 404 stream, the finished countdown must close the activity.
        assertTrue(failAndCountDown("http://streams.example/live/ev404.m3u8").get().isFinishing());

        // An address that answers 200 but holds no playlist: the check after the countdown passes.
        ActivityController<LiveActivity> retry = failAndCountDown("http://media.example/posters/ev401.png");
        assertFalse(retry.get().isFinishing());
        // The retry must build a new player and hide the message panel.
        assertNotSame(failed, ((PlayerView) retry.get().findViewById(R.id.player_preview)).getPlayer());
        assertEquals(View.INVISIBLE, retry.get().findViewById(R.id.linearMessage).getVisibility());
        retry.pause().stop().destroy();

        // Leaving the screen mid-countdown: destroying the activity must end the countdown thread
        // within 5 seconds.
        ActivityController<LiveActivity> left = event("http://streams.example/live/ev404.m3u8");
        Thread countdown = fail(left);
        left.pause().stop().destroy();
        countdown.join(5000);
        assertFalse(countdown.isAlive());
    }

    @Test
    public void errorTexts() throws Exception {
        AppTestSupport.signIn();
        Activity a = Robolectric.buildActivity(KidsTvActivity.class).setup().get();
        // The provider is read from the PlayerView's private field, so the test checks the one the
        // activity installed.
        ErrorMessageProvider<ExoPlaybackException> provider = ReflectionHelpers.getField(a.findViewById(R.id.player_preview), "errorMessageProvider");
        Format mp3 = new Format.Builder().setSampleMimeType("audio/mpeg").build();
        DataSpec spec = new DataSpec(Uri.parse("http://streams.example/live/ch102.m3u8"));
        DecoderQueryException query = ReflectionHelpers.callConstructor(DecoderQueryException.class, ReflectionHelpers.ClassParameter.from(Throwable.class, new IOException()));
        // The codec name here is the one the last expected message must quote.
        MediaCodecInfo codec = MediaCodecInfo.newInstance("c2.android.mp3.decoder", "audio/mpeg", "audio/mpeg", null, false, true, false, false, false);

        // A plain IOException from the source gives the generic text; only
        // InvalidResponseCodeException brings in the status code, e.g. 404.
        assertEquals("Error de reproducción", messageOf(provider, ExoPlaybackException.createForSource(new IOException("Response code: 500"))));
        assertEquals("Contenido no disponible (404)", messageOf(provider, ExoPlaybackException.createForSource(
                new InvalidResponseCodeException(404, "Not Found", Collections.emptyMap(), spec))));
        assertEquals("Error de reproducción", messageOf(provider, ExoPlaybackException.createForRenderer(new IllegalStateException())));
        assertEquals("No se pudieron consultar los decodificadores del dispositivo",
                messageOf(provider, ExoPlaybackException.createForRenderer(new DecoderInitializationException(mp3, query, false, 0))));
        assertEquals("El dispositivo no tiene un decodificador seguro para audio/mpeg",
                messageOf(provider, ExoPlaybackException.createForRenderer(new DecoderInitializationException(mp3, null, true, 0))));
        assertEquals("El dispositivo no tiene un decodificador para audio/mpeg",
                messageOf(provider, ExoPlaybackException.createForRenderer(new DecoderInitializationException(mp3, null, false, 0))));
        assertEquals("No se pudo iniciar el decodificador c2.android.mp3.decoder",
                messageOf(provider, ExoPlaybackException.createForRenderer(new DecoderInitializationException(mp3, new IllegalStateException(), false, codec))));
    }

    private static String messageOf(ErrorMessageProvider<ExoPlaybackException> provider, ExoPlaybackException e) {
        Pair<Integer, String> message = provider.getErrorMessage(e);
        // Every message must come with 0 as its first value.
        assertEquals(0, (int) message.first);
        return message.second;
    }
}
