/*
 * Robolectric tests of the live-TV screens. They cover the channel list by category, with
 * programme info, preview playback, favourite toggling by key and the hand-off to the full-screen
 * player. They also cover channel stepping and the info toggle in that full-screen player, and the
 * kids and adult lists. The kids and adult lists share playsList, since AdultsLiveActivity is a
 * KidsTvActivity. Helpers wait for the preview player to reach READY, read its media address,
 * compare a shown image with the served one by pixel and render list rows to read channel names.
 */
package com.qualefen.max_dev;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ListRow;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.qualefen.max_dev.source.Models.LiveTV.LiveCatChannels;
import com.qualefen.max_dev.source.Models.LiveTV.LiveChannel;
import com.qualefen.max_dev.source.Models.LiveTV.LiveChannelList;
import com.qualefen.max_dev.source.UI.AdultsLive.AdultsLiveActivity;
import com.qualefen.max_dev.source.UI.KidsTV.KidsTvActivity;
import com.qualefen.max_dev.source.UI.LiveActivity.LiveActivity;
import com.qualefen.max_dev.source.UI.LiveTV.CustomChannelsActivity;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.List;

import static com.qualefen.max_dev.AppTestSupport.text;
import static com.qualefen.max_dev.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics decode real bitmaps, which the pixel comparison in assertImage depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveJobsTest {

    /**
     * Base address of the content API, used to fetch channel lists directly.
     */
    static final String API = "https://api.example/API_Android_Segura/";

    /**
     * Waits until the preview view holds a player in the READY state; a player that is attached
     * but not yet ready does not count.
     */
    static void waitReady(Activity a) throws InterruptedException {
        PlayerView view = a.findViewById(R.id.player_preview);
        waitUntil(() -> view.getPlayer() != null && view.getPlayer().getPlaybackState() == Player.STATE_READY);
    }

    /** The address that the preview player in {@code a} plays. */
    static String playingUri(Activity a) {
        // Reads the URI of the preview player's current media item.
        return ((PlayerView) a.findViewById(R.id.player_preview)).getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** Waits for Glide to show an image in {@code view} and asserts it is the one served at {@code url}. */
    static void assertImage(ImageView view, String url) throws Exception {
        // Only a BitmapDrawable counts as the loaded image.
        waitUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        try (InputStream in = new URL(url).openStream()) {
            // A single pixel is compared: (0,0) of the freshly downloaded image against (1,1) of
            // the shown bitmap.
            assertEquals(BitmapFactory.decodeStream(in).getPixel(0, 0), ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));
        }
    }

    static String rowName(ListView list, int position) {
        // The row view is built from the adapter rather than read from the ListView's children,
        // which may not be laid out yet.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tvItemChannelName)).getText().toString();
    }

    @Test
    public void liveTvByRegion() throws Exception {
        Activity menu = AppTestSupport.signIn();
        // The content type is passed as a string extra.
        Intent intent = new Intent(menu, CustomChannelsActivity.class).putExtra("CVE_TIPO_CONTENIDO", "6");
        Activity a = Robolectric.buildActivity(CustomChannelsActivity.class, intent).setup().get();
        // The category rows fragment is found by its tag; its first row must hold two categories.
        RowsFragment categories = (RowsFragment) a.getFragmentManager().findFragmentByTag("CategoryChannelsFragment");
        ListRow row = (ListRow) categories.getAdapter().get(0);
        assertEquals(2, row.getAdapter().size());
        assertEquals("Noticias", ((LiveCatChannels) row.getAdapter().get(0)).getCategoria());
        ListView list = a.findViewById(R.id.listViewChannels);
        // The channel list fills asynchronously.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Canal Uno", rowName(list, 0));
        assertEquals("Canal Dos", rowName(list, 1));

        // Selecting the first channel shows "category: channel" together with its current
        // programme, time slot and poster.
        list.getOnItemSelectedListener().onItemSelected(list, null, 0, 0);
        waitUntil(() -> text(a, R.id.tvLVCategory).equals("Noticias: Canal Uno"));
        assertEquals("Noticias de la mañana", text(a, R.id.tvLVNow));
        assertEquals("08:00 - 09:00", text(a, R.id.tvLVDuration));
        assertImage(a.findViewById(R.id.imgPortadaChannel), "http://media.example/posters/ch101.png");

        // Clicking a channel starts its preview.
        list.performItemClick(null, 0, 0);
        waitReady(a);

        // Favourites are read from the server before the key press, so the expected toast follows
        // the real starting state.
        List<String> favs = favourites();
        list.requestFocus();
        // DPAD right on the focused list toggles the selected channel's favourite, and membership
        // must flip.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(favs.contains("101") ? "Canal Uno Se Elimino de Favoritos " : "Canal Uno Se Agregó a Favoritos", ShadowToast.getTextOfLatestToast());
        assertTrue(favs.contains("101") != favourites().contains("101"));

        // The list is long-clicked and then clicked on the second channel. Resetting the toasts
        // first ensures the asserted toast comes from the click.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowToast.reset();
        list.performItemClick(null, 1, 1);
        assertEquals("Canal no disponible por el momento", ShadowToast.getTextOfLatestToast());

        // Long-clicking the first channel starts LiveActivity with that channel and the whole
        // two-channel list as extras.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("Canal Uno", ((LiveChannel) live.getSerializableExtra("Canal")).getNombre());
        assertEquals(2, ((List<?>) live.getSerializableExtra("LIST_CHANNELS")).size());

        // Clicking the second category reloads the list, whose first row must become a different
        // channel.
        categories.getOnItemViewClickedListener().onItemClicked(null, row.getAdapter().get(1), null, row);
        waitUntil(() -> list.getAdapter() != null && rowName(list, 0).equals("Canal Tres"));
    }

    /**
     * Reads the favourite content ids for user 7 straight from the favourites endpoint, blocking
     * until they arrive.
     */
    private static List<String> favourites() throws Exception {
        JSONArray favs = new MyAsyncTaskObject().execute("https://media-api.example/API_Android_Segura/favoritos/listado.php?cve_usuario=7&cve_tipo=6").get().getJSONArray("Favoritos");
        List<String> keys = new java.util.ArrayList<>();
        for (int i = 0; i < favs.length(); i++) {
            keys.add(favs.getJSONObject(i).getString("cve_contenido"));
        }
        return keys;
    }

    /**
     * Sends a key-down to the activity and drains the main looper so its handlers run before the
     * assertions.
     */
    private static void press(Activity a, int keyCode) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        AppTestSupport.idle();
    }

    @Test
    public void liveActivityChangesChannelAndTogglesInfo() throws Exception {
        AppTestSupport.signIn();
        // The channels of category 51 are fetched directly and passed as serializable extras,
        // starting at position 0.
        List<LiveChannel> channels = LiveChannelList.setupList(new MyAsyncTaskObject().execute(API + "con_live.php?cat=51").get());
        Intent intent = new Intent(AppTestSupport.context(), LiveActivity.class).putExtra("Canal", channels.get(0))
                .putExtra("LIST_CHANNELS", (Serializable) channels).putExtra("specialEvent", false).putExtra("POSITION", 0);
        Activity a = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        assertEquals("Canal Tres", text(a, R.id.tvLVCategory));
        assertEquals("Concurso musical", text(a, R.id.tvLVNow));
        assertImage(a.findViewById(R.id.imgPosterChannel), "http://media.example/posters/ch103.png");
        waitReady(a);

        // DPAD down shows a toast naming Canal Nueve as unavailable and ends on Canal Cuatro.
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Canal NueveCanal no disponible por el momento", ShadowToast.getTextOfLatestToast());
        assertEquals("Canal Cuatro", text(a, R.id.tvLVCategory));
        waitReady(a);
        // A second down leaves Canal Cuatro current, and up returns to Canal Tres.
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Canal Cuatro", text(a, R.id.tvLVCategory));
        press(a, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("Canal Tres", text(a, R.id.tvLVCategory));

        View info = a.findViewById(R.id.playback_info);
        // DPAD centre hides the info overlay, and a second press shows it again.
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, info.getVisibility());
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    /** Shared by kids and adult live TV: the list, the selected channel's info and poster, preview, full screen. */
    private static void playsList(Class<? extends KidsTvActivity> type, String first, String second, String label) throws Exception {
        AppTestSupport.signIn();
        // The controller is kept so that the same activity can be paused and resumed later.
        ActivityController<? extends KidsTvActivity> controller = Robolectric.buildActivity(type).setup();
        Activity a = controller.get();
        ListView list = a.findViewById(R.id.listViewChannelsKids);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(first, rowName(list, 0));
        assertEquals(second, rowName(list, 1));

        // Selecting the second row shows "label: name", that channel's current programme and its
        // poster.
        list.getOnItemSelectedListener().onItemSelected(list, list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(label + ": " + second, text(a, R.id.tvLVCategoryKids));
        LiveChannel channel = (LiveChannel) list.getAdapter().getItem(1);
        assertEquals(channel.getAhora(), text(a, R.id.tvLVNowKids));
        assertImage(a.findViewById(R.id.img_portada_kids), channel.getPoster());

        // Clicking the channel plays its own video address in the preview.
        list.performItemClick(null, 1, 1);
        waitReady(a);
        assertEquals(channel.getUrl_video(), playingUri(a));

        // Long-clicking the first channel starts the full-screen player with that channel.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(first, ((LiveChannel) live.getSerializableExtra("Canal")).getNombre());

        // After a pause and resume, clicking the first channel must play it again; idle lets the
        // work posted by the click run before the wait.
        controller.pause().resume();
        list.performItemClick(null, 0, 0);
        AppTestSupport.idle();
        waitReady(a);
        assertEquals(((LiveChannel) list.getAdapter().getItem(0)).getUrl_video(), playingUri(a));
    }

    @Test
    public void kidsTv() throws Exception {
        playsList(KidsTvActivity.class, "Canal Infantil Uno", "Canal Infantil Dos", "Infantiles");
    }

    @Test
    public void adultsLiveTv() throws Exception {
        playsList(AdultsLiveActivity.class, "Canal Adultos Uno", "Canal Adultos Dos", "Adultos");
    }
}
