/*
 * Robolectric tests of account features after a sign-in: the settings screen's account text and
 * its PIN toggle for adult content, the favourite button on a movie's details, and stored
 * watch-progress rows. Each test relies on AppTestSupport to save a user and to follow started
 * activities. The assertions expect the data fetched over HTTP to hold the titles and ids they
 * name. reset clears static state before each test so that one test's result cannot leak into the
 * next.
 */
package com.qualefen.max_dev;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidedAction;

import com.qualefen.max_dev.source.Models.Categories.Category;
import com.qualefen.max_dev.source.Models.DataUser.UserContent;
import com.qualefen.max_dev.source.Models.Favoritos.Favoritos;
import com.qualefen.max_dev.source.Models.MovieList;
import com.qualefen.max_dev.source.Models.Movies.Movie;
import com.qualefen.max_dev.source.UI.Movies.DetailsMovieActivity;
import com.qualefen.max_dev.source.UI.Principal.CprincipalFragment;
import com.qualefen.max_dev.source.UI.Settings.SettingsAdultsActivity;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;
import com.qualefen.max_dev.source.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private final Context ctx = AppTestSupport.context();

    /**
     * Static fields live as long as the JVM, which runs every test, so they are reset before each
     * one.
     */
    @Before
    public void reset() {
        CprincipalFragment.flagAdults = false;
        Utils.MESSAGE_ERROR = null;
    }

    @Test
    public void settingsShowsAccountAndPinTogglesAdults() {
        FragmentActivity menu = (FragmentActivity) AppTestSupport.signIn();
        CprincipalFragment grid = (CprincipalFragment) menu.getSupportFragmentManager().findFragmentById(R.id.cprincipal_fragment);
        // The test expects the sign-in to leave the adult flag set; the user row saved by signIn
        // has adults set to 1.
        assertTrue(CprincipalFragment.flagAdults);
        // The settings card is chosen by passing its drawable id as the clicked item.
        grid.getOnItemViewClickedListener().onItemClicked(null, R.drawable.settings, null, null);
        Activity settings = AppTestSupport.next(menu);
        assertTrue(settings instanceof SettingsAdultsActivity);
        GuidedStepFragment step = GuidedStepFragment.getCurrentGuidedStepFragment(settings.getFragmentManager());
        String shown = step.getGuidanceStylist().getDescriptionView().getText().toString();
        // The description must begin with the saved username and the expiry saved by signIn, 30
        // days from today in yyyy-MM-dd format.
        assertTrue(shown, shown.startsWith("Usuario: demo\nFecha Vencimiento: " + AppTestSupport.daysFromToday(30)));
        GuidedAction pin = step.findActionById(1);
        // The PIN is taken from the action's description. A wrong value only shows a toast,
        // leaving both the flag and the screen unchanged.
        pin.setDescription("0000");
        step.onGuidedActionClicked(pin);
        assertEquals("PIN incorrecto", ShadowToast.getTextOfLatestToast());
        assertTrue(CprincipalFragment.flagAdults);
        assertFalse(settings.isFinishing());
        // The right PIN turns adult content off and closes the settings screen.
        pin.setDescription("1234");
        step.onGuidedActionClicked(pin);
        assertFalse(CprincipalFragment.flagAdults);
        assertTrue(settings.isFinishing());
        // Another click with the same PIN turns adult content back on and confirms it with a
        // toast.
        step.onGuidedActionClicked(pin);
        assertTrue(CprincipalFragment.flagAdults);
        assertEquals("Contenido para adultos activado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteButtonTogglesAndKeysFollow() throws Exception {
        AppTestSupport.signIn();
        MyAsyncTaskObject task = new MyAsyncTaskObject();
        // Fetches movie 8 by id with a blocking task and uses the first parsed movie.
        Movie movie = MovieList.setupMovies(task.execute(Utils.createURL("Movies", "Por_Id", new Category(8, ""))).get()).get(0);
        Intent intent = new Intent(ctx, DetailsMovieActivity.class).putExtra("Movie", movie);
        Button fav = Robolectric.buildActivity(DetailsMovieActivity.class, intent).setup().get().findViewById(R.id.btnAddFavoritesMovie);
        // Two presses: whatever the stored state was at the start, one press adds and one removes,
        // and each time the toast and the stored keys must agree.
        for (int i = 0; i < 2; i++) {
            boolean had = keys().contains("8");
            fav.performClick();
            // The removal message ends with a space; the addition message does not.
            assertEquals(movie.getTitle() + (had ? " Se Elimino de Favoritos " : " Se Agregó a Favoritos"), ShadowToast.getTextOfLatestToast());
            assertEquals(!had, keys().contains("8"));
        }
    }

    private List<String> keys() {
        String joined = Favoritos.getClaves(Utils.USUARIO.getId(), 1, ctx);
        // The pattern accepts either an empty string or comma-separated digits. An empty string
        // splits into one empty element, which never equals "8".
        assertTrue(joined, joined.matches("|\\d+(,\\d+)*"));
        return Arrays.asList(joined.split(","));
    }

    @Test
    public void watchProgressIsStoredResumedAndDeleted() {
        // Movie progress for content 8, with no sub-content, type 1 and position 1200.
        progress(8, 0, 1, 1200);
        progress(51, 5121, 2, 300);
        // The lookup with 5121 and 2 must find the row inserted with sub-content 5121, whose
        // content is 51.
        UserContent episode = new UserContent(ctx).cargarPorIdContenido(5121, 2);
        assertEquals(51, episode.getCveContent());
        assertEquals(300, episode.getCurrentPosition());
        UserContent query = new UserContent(ctx);
        query.setCveContent(8);
        // contentList filters by the content set on query, so only the one row for content 8 comes
        // back, carrying the user 7 and status 1 set in progress.
        List<UserContent> rows = query.contentList();
        assertEquals(1, rows.size());
        assertEquals(7, rows.get(0).getCveUsuario());
        assertEquals(1200, rows.get(0).getCurrentPosition());
        assertEquals(1, rows.get(0).getCveTypeContent());
        assertEquals(1, rows.get(0).getStatus());
        // Deleting by the movie id removes only that row: a later lookup returns id 0, while the
        // row for content 51 keeps its position of 300.
        query.deleteContentMovie("8");
        assertEquals(0, new UserContent(ctx).cargarPorIdContenido(8, 1).getId());
        assertEquals(300, new UserContent(ctx).cargarPorIdContenido(5121, 2).getCurrentPosition());
    }

    /**
     * Inserts one progress row for user 7 with status 1.
     */
    static void progress(long content, long sub, int type, long position) {
        UserContent row = new UserContent(AppTestSupport.context());
        row.setCveUsuario(7);
        row.setCveContent(content);
        row.setCveSubContent(sub);
        row.setCveTypeContent(type);
        row.setCurrentPosition(position);
        row.setStatus(1);
        row.Insert();
    }
}
