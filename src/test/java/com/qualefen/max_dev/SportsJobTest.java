/*
 * Follows the pay-per-view path: the sports tile on the main menu, the category and event lists of
 * the sports screen, and playback of an event there. It also covers a special event opened by long
 * click in the live player, and an unavailable event. Connection counts read before and after show
 * that each screen gives back on close what it took.
 */
package com.qualefen.max_dev;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ListRow;

import com.qualefen.max_dev.source.Models.LiveTV.LiveCatChannels;
import com.qualefen.max_dev.source.Models.Sports.Canal;
import com.qualefen.max_dev.source.UI.LiveActivity.LiveActivity;
import com.qualefen.max_dev.source.UI.SportsTv.SportsTvActivity;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.qualefen.max_dev.LiveJobsTest.assertImage;
import static com.qualefen.max_dev.LiveJobsTest.playingUri;
import static com.qualefen.max_dev.LiveJobsTest.rowName;
import static com.qualefen.max_dev.AppTestSupport.text;
import static com.qualefen.max_dev.LiveJobsTest.waitReady;
import static com.qualefen.max_dev.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Robolectric draw real bitmaps for the poster checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SportsJobTest {

    /** Connections of an event as the stub counts them; asking raises the count by one. */
    private static int connections(int event) throws Exception {
        // get() blocks until the task ends; the count is read from the first object of the
        // returned JSON array.
        return new MyAsyncTaskArray().execute("https://api.sportsapp.example/API_Android_Segura/extraer_url.php?idEvento=" + event)
                .get().getJSONObject(0).getInt("conexiones");
    }

    @Test
    public void ppvSports() throws Exception {
        FragmentActivity menu = (FragmentActivity) AppTestSupport.signIn();
        VerticalGridSupportFragment tiles = (VerticalGridSupportFragment) menu.getSupportFragmentManager().findFragmentById(R.id.cprincipal_fragment);
        // The tile item is the ppv drawable id. Robolectric does not start the activity, so the
        // intent it records is reused to build the sports screen.
        tiles.getOnItemViewClickedListener().onItemClicked(null, R.drawable.ppv, null, null);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(SportsTvActivity.class.getName(), intent.getComponent().getClassName());
        int before = connections(402);
        int beforeSpecial = connections(401);
        ActivityController<SportsTvActivity> controller = Robolectric.buildActivity(SportsTvActivity.class, intent).setup();
        Activity a = controller.get();

        RowsFragment categories = (RowsFragment) a.getFragmentManager().findFragmentByTag("CategoryChannelsFragment");
        ListRow row = (ListRow) categories.getAdapter().get(0);
        assertEquals("Fútbol", ((LiveCatChannels) row.getAdapter().get(0)).getCategoria());
        assertEquals("Básquetbol", ((LiveCatChannels) row.getAdapter().get(1)).getCategoria());
        ListView list = a.findViewById(R.id.listViewChannelsSports);
        // The event list adapter is set later, so the test waits for it.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("Leones vs Tigres", rowName(list, 0));
        assertEquals("Águilas vs Halcones", rowName(list, 1));

        // Selecting the second event shows its category, name and poster.
        list.getOnItemSelectedListener().onItemSelected(list, list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Fútbol", text(a, R.id.tvLVTitleSports));
        assertEquals("Águilas vs Halcones", text(a, R.id.tvLVNowSports));
        assertImage(a.findViewById(R.id.img_portada_Sports), "http://media.example/posters/ev402.png");

        list.performItemClick(null, 1, 1);
        waitReady(a);

        // A long click on the first event starts the live player with the specialEvent flag; the
        // player is built here from that intent.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Intent special = shadowOf(a).getNextStartedActivity();
        assertEquals(true, special.getSerializableExtra("specialEvent"));
        ActivityController<LiveActivity> liveController = Robolectric.buildActivity(LiveActivity.class, special).setup();
        Activity live = liveController.get();
        assertEquals("Leones vs Tigres", text(live, R.id.tvEvento));
        assertImage(live.findViewById(R.id.imgPosterSports), "http://media.example/posters/ev401.png");
        waitReady(live);
        View info = live.findViewById(R.id.info_event);
        // Center hides the event info; after a down press the same event is still shown.
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.GONE, info.getVisibility());
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("Leones vs Tigres", text(live, R.id.tvEvento));
        assertEquals(9001, ((Canal) special.getSerializableExtra("Canal")).getIdUrl());
        liveController.pause().stop().destroy();
        // Worked count: if the first ask left b, playback adds 1 and closing removes 1, so this
        // ask, which adds 1 itself, returns b + 1; a screen that kept its connection would give b
        // + 2.
        assertEquals(beforeSpecial + 1, connections(401));

        categories.getOnItemViewClickedListener().onItemClicked(null, row.getAdapter().get(1), null, row);
        // Clicking the second category reloads the list; the test waits for its new first event.
        waitUntil(() -> list.getAdapter() != null && rowName(list, 0).equals("Toros vs Osos"));
        list.performItemClick(null, 1, 1);
        // The second event there is unavailable and only gives a toast. After a long click on it,
        // a click on the first event still plays its stream.
        assertEquals("Canal no disponible por el momento", ShadowToast.getTextOfLatestToast());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        list.performItemClick(null, 0, 0);
        waitReady(a);
        assertEquals("http://streams.example/live/ev403.m3u8", playingUri(a));

        controller.pause().stop().destroy();
        // The same count check, for the regular event after the sports screen closes.
        assertEquals(before + 1, connections(402));
    }
}
