/*
 * Robolectric tests that drive the main menu and the type-filter screens by calling their item
 * click listeners directly, then read back which activity each click started and with which
 * extras. The static helpers started, shows, find and items turn intents, drawables, view trees
 * and adapters into plain values that assertions can compare, and ParsersTest reuses items.
 * mainMenu signs in through AppTestSupport and checks the expiry toast, tile order, backgrounds,
 * routes and the PIN dialog. filterScreens walks a table of sections, and plainScreensOpen only
 * checks that four screens build and show one content view.
 */
package com.qualefen.max_dev;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.VerticalGridView;

import com.qualefen.max_dev.source.GenericLiveTv.GeneticTvActivity;
import com.qualefen.max_dev.source.Mobile.MobileActivity;
import com.qualefen.max_dev.source.UI.GlobalViews.TypeFilterActivity;
import com.qualefen.max_dev.source.UI.GlobalViews.TypeFilterFragment;
import com.qualefen.max_dev.source.UI.Principal.CprincipalFragment;
import com.qualefen.max_dev.source.UI.Series.CapitulosActivity;
import com.qualefen.max_dev.source.UI.Settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static com.qualefen.max_dev.AppTestSupport.idle;
import static com.qualefen.max_dev.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Bitmap and Canvas really draw pixels, which shows depends on when it
 * reads back a pixel colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuJobsTest {
    /**
     * Base prefix that filterScreens expects at the start of the Category extra of every
     * CustomActivity intent.
     */
    private static final String API = "https://media.example/API_Android_Segura/";

    @Before
    public void reset() {
        // A static field survives from one test to the next in the same JVM, so it is cleared
        // before each test; mainMenu expects the adults tile to start nothing until a PIN is
        // accepted.
        CprincipalFragment.flagAdults = false;
    }

    /** "Class extra=value ..." of the intent an activity started last, or null. */
    static String started(Activity from) {
        // getNextStartedActivity removes the oldest unread intent from Robolectric's queue, so
        // each call consumes one; a click that started nothing leaves the queue empty and yields
        // null.
        Intent i = shadowOf(from.getApplication()).getNextStartedActivity();
        if (i == null) return null;
        // The regex drops everything up to the last dot, so a component such as
        // ".source.UI.GlobalViews.TypeFilterActivity" becomes "TypeFilterActivity".
        StringBuilder s = new StringBuilder(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        Bundle b = i.getExtras();
        // Keys are sorted so the string does not depend on Bundle order, e.g. Category,
        // TypeContent, TypeFilter, which is the order the expected strings in filterScreens use.
        if (b != null) for (String k : new TreeSet<>(b.keySet())) s.append(' ').append(k).append('=').append(b.get(k));
        return s.toString();
    }

    /** Whether the drawable shows the stub's solid PNG of {@code path}. */
    static boolean shows(Drawable d, String path) {
        if (d == null) return false;
        // Drawing into a fixed 64x64 bitmap and sampling its centre keeps the check independent of
        // the drawable's own size; alpha is masked off on both sides so only the 24 colour bits
        // taken from the hash are compared.
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 64, 64);
        d.draw(new Canvas(b));
        return (b.getPixel(32, 32) & 0xFFFFFF) == (path.hashCode() & 0xFFFFFF);
    }

    /** The first view of the type in the tree, depth first. */
    static <T extends View> T find(View view, Class<T> type) {
        // The root itself counts as a match; otherwise children are searched in pre-order, and a
        // view that is not a ViewGroup ends the loop at its first check, giving null.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Copies the adapter into a List so assertEquals can compare it with Arrays.asList; an empty
     * adapter gives an empty list.
     */
    static List<Object> items(ObjectAdapter adapter) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < adapter.size(); i++) list.add(adapter.get(i));
        return list;
    }

    @Test
    public void mainMenu() throws Exception {
        FragmentActivity menu = (FragmentActivity) AppTestSupport.signIn();
        CprincipalFragment grid = (CprincipalFragment) menu.getSupportFragmentManager().findFragmentById(R.id.cprincipal_fragment);
        // The sign-in must raise a toast with the account expiry, written the way
        // AppTestSupport.daysFromToday(30) formats it.
        assertTrue(ShadowToast.showedToast("Vencimiento: " + AppTestSupport.daysFromToday(30)));
        assertEquals("demo | Mi cuenta", grid.getTitle());
        List<Object> tiles = items(grid.getAdapter());
        // Each tile item is its own drawable resource id, in menu order, and the routes array
        // below is indexed in this same order.
        assertEquals(Arrays.<Object>asList(R.drawable.buscar, R.drawable.movies, R.drawable.series, R.drawable.livetv, R.drawable.kids,
                R.drawable.ppv, R.drawable.adultos, R.drawable.favoritos, R.drawable.cuatrok, R.drawable.settings), tiles);

        // The first ImageView found depth-first inside the grid belongs to the first tile, so it
        // must have been created from the search drawable.
        ImageView tile = find(find(grid.getView(), VerticalGridView.class), ImageView.class);
        assertEquals(R.drawable.buscar, shadowOf(tile.getDrawable()).getCreatedFromResId());
        BackgroundManager background = BackgroundManager.getInstance(menu);
        // The background arrives asynchronously, so waitUntil polls. With position 0 selected it
        // must show the live-TV background, and selecting position 1 (movies) must switch it to
        // the movies background.
        waitUntil(() -> shows(background.getDrawable(), "/API_Android_Segura/fondos/fondo_livetv.png"));
        grid.setSelectedPosition(1);
        waitUntil(() -> shows(background.getDrawable(), "/API_Android_Segura/fondos/fondo_peliculas.png"));

        String tf = "TypeFilterActivity TypeContent=";
        // The expected started() string for each tile index; null marks a tile whose click must
        // start nothing: index 6 (adults, before any PIN) and index 8.
        String[] routes = {"SearchActivity", tf + R.drawable.movies, tf + R.drawable.series, tf + R.drawable.livetv, tf + R.drawable.kids,
                "SportsTvActivity TypeContent=Deportes", null, tf + R.drawable.favoritos, null, "SettingsAdultsActivity"};
        for (int i = 0; i < tiles.size(); i++) {
            // View holders and rows are passed as null because only the item matters here.
            grid.getOnItemViewClickedListener().onItemClicked(null, tiles.get(i), null, null);
            // The tile id is the failure message, so a wrong route names its tile.
            assertEquals(String.valueOf(tiles.get(i)), routes[i], started(menu));
        }

        // Two rounds on the adults tile: "0000" must be rejected and "1234" accepted. Because
        // started() reads the oldest unread intent, the check after the loop also shows that the
        // rejected round started no activity.
        for (String pin : new String[]{"0000", "1234"}) {
            grid.getOnItemViewClickedListener().onItemClicked(null, R.drawable.adultos, null, null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Insertar pin", shadowOf(dialog).getMessage());
            ((EditText) shadowOf(dialog).getView()).setText(pin);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the main looper so the button click's work and any toast finish before the next
            // round.
            idle();
        }
        assertTrue(ShadowToast.showedToast("PIN incorrecto"));
        assertEquals(tf + R.drawable.adultos, started(menu));
    }

    @Test
    public void filterScreens() {
        // Stores an account expiring in 30 days directly, without the sign-in flow, before the
        // screens are built.
        AppTestSupport.saveUser(AppTestSupport.daysFromToday(30));
        String custom = "CustomActivity Category=" + API, movies = custom + "movies_cat.php?type=", basic = "BasicActivity TypeContent=";
        String tf = "TypeFilterActivity TypeContent=", series = " TypeContent=Series TypeFilter=";
        // Each row holds the TypeContent to launch with, the expected window background, then
        // pairs of tile id and expected started() string. Tiles that open another
        // TypeFilterActivity (kids movies, Oscars, sagas) also appear as their own sections.
        Object[][] sections = {
                {R.drawable.livetv, R.drawable.livetv_fondo,
                        R.drawable.latinos, "CustomChannelsActivity CVE_TIPO_CONTENIDO=6",
                        R.drawable.usa_uk, "CustomChannelsActivity CVE_TIPO_CONTENIDO=10",
                        R.drawable.puerto_rico, "CustomChannelsActivity CVE_TIPO_CONTENIDO=11"},
                {R.drawable.adultos, R.drawable.xxx_fondo,
                        R.drawable.alive_tv, "AdultsLiveActivity",
                        R.drawable.avideos, movies + "xxx TypeContent=XXX TypeFilter=Videos"},
                {R.drawable.favoritos, R.drawable.fondos_favoritos,
                        R.drawable.movies, basic + "Movies TypeFilter=Movies_Fav",
                        R.drawable.series, basic + "Series TypeFilter=Movies_Fav"},
                {R.drawable.kids, R.drawable.kids_fondo,
                        R.drawable.klive_tv, "KidsTvActivity",
                        R.drawable.kpeliculas, tf + R.drawable.kpeliculas,
                        R.drawable.kseries, basic + "Series TypeFilter=kids_series"},
                {R.drawable.kpeliculas, R.drawable.kids_fondo,
                        R.drawable.mespaniol, basic + "Movies TypeFilter=kids_movies_esp",
                        R.drawable.mingles, basic + "Movies TypeFilter=kids_movies_eng"},
                {R.drawable.movies, R.drawable.peliculas_fonfo,
                        R.drawable.mpor_anio, custom + "cat_movies_anios.php TypeContent=Movies TypeFilter=Por Año",
                        R.drawable.mpor_categoria, movies + "categoria TypeContent=Movies TypeFilter=Por Categoría",
                        R.drawable.mespaniol, movies + "esp TypeContent=Movies TypeFilter=Solo Español",
                        R.drawable.mingles, movies + "ing TypeContent=Movies TypeFilter=Solo en Ingles",
                        R.drawable.mabecedario, movies + "abc TypeContent=Movies TypeFilter=Por Abecedario",
                        R.drawable.moscares, tf + R.drawable.moscares,
                        R.drawable.sagas, tf + R.drawable.sagas},
                {R.drawable.moscares, R.drawable.peliculas_fonfo,
                        R.drawable.mespaniol, movies + "oscares&lang=esp TypeContent=Movies TypeFilter=Oscares_Esp",
                        R.drawable.mingles, movies + "oscares&lang=eng TypeContent=Movies TypeFilter=Oscares_Eng"},
                {R.drawable.sagas, R.drawable.peliculas_fonfo,
                        R.drawable.mespaniol, movies + "sagas&lang=esp TypeContent=Movies TypeFilter=Sagas_Esp",
                        R.drawable.mingles, movies + "sagas&lang=eng TypeContent=Movies TypeFilter=Sagas_Eng"},
                {R.drawable.series, R.drawable.series_fondo,
                        R.drawable.sactualizadas, basic + "Series TypeFilter=Series Actualizadas",
                        R.drawable.spor_anio, custom + "cat_series.php?type=poranio" + series + "Por Año",
                        R.drawable.spor_categoria, custom + "cat_series.php" + series + "Por Categoría",
                        R.drawable.sabecedario, custom + "cat_series.php?type=porabc" + series + "Por Abecedario",
                        R.drawable.smas_populares, basic + "Series TypeFilter=Más Populares"}};
        for (Object[] section : sections) {
            // setup() runs the activity through create, start and resume; the cast makes the extra
            // an int resource id.
            Activity screen = Robolectric.buildActivity(TypeFilterActivity.class,
                    new Intent(AppTestSupport.context(), TypeFilterActivity.class).putExtra("TypeContent", (int) section[0])).setup().get();
            TypeFilterFragment grid = (TypeFilterFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.type_filter_fragment);
            assertEquals(section[1], shadowOf(screen.getWindow().getDecorView().getBackground()).getCreatedFromResId());
            List<Object> tiles = items(grid.getAdapter());
            // The tile count is half of what follows the two header entries, e.g. the kids row has
            // 8 entries, so (8 - 2) / 2 = 3 tiles.
            assertEquals((section.length - 2) / 2, tiles.size());
            for (int i = 2; i < section.length; i += 2) {
                // Pair index i maps to tile i / 2 - 1, so i = 2 checks tile 0 and i = 4 checks
                // tile 1.
                assertEquals(section[i], tiles.get(i / 2 - 1));
                grid.getOnItemViewClickedListener().onItemClicked(null, section[i], null, null);
                assertEquals(section[i + 1], started(screen));
            }
        }
    }

    @Test
    public void plainScreensOpen() {
        // These screens are built without extras and without signing in.
        for (Class<? extends Activity> type : Arrays.asList(MobileActivity.class, GeneticTvActivity.class, SettingsActivity.class, CapitulosActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            assertFalse(type.getSimpleName(), screen.isFinishing());
            // One child under the content root shows that a layout was set and the screen did not
            // stay empty.
            assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
        }
    }
}
