/*
 * Robolectric tests that drive the catalogue screens against the served data: category and year
 * grids with headers and rows, plain lists including favourites, movie details with playback and
 * favourites, and series with seasons and episodes. setUp saves a signed-in user and makes every
 * shadow MediaPlayer report a 60-second clip, recording each player as it is created, so that
 * playing can read the source of the newest one. The helpers read titles and headers out of
 * leanback adapters, click header views, follow started screens through AppTestSupport.next and
 * check the favourite button's pair of toasts. The main looper is advanced with idleFor by fixed
 * amounts, or polled with waitUntil when work also runs on other threads.
 */
package com.qualefen.max_dev;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.HeadersFragment;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Row;

import com.qualefen.max_dev.source.ExoPlayer.ExoPlayerActivity;
import com.qualefen.max_dev.source.Models.Categories.Category;
import com.qualefen.max_dev.source.Models.Movies.Movie;
import com.qualefen.max_dev.source.Models.Movies.MovieList;
import com.qualefen.max_dev.source.Models.Series.Capitulo;
import com.qualefen.max_dev.source.Models.Series.Serie;
import com.qualefen.max_dev.source.Models.Series.SeriesList;
import com.qualefen.max_dev.source.UI.BasicView.BasicActivity;
import com.qualefen.max_dev.source.UI.CustomView.CustomActivity;
import com.qualefen.max_dev.source.UI.GlobalViews.TypeFilterActivity;
import com.qualefen.max_dev.source.UI.GlobalViews.TypeFilterFragment;
import com.qualefen.max_dev.source.UI.Movies.DetailsMovieActivity;
import com.qualefen.max_dev.source.UI.Series.CustomSerieActivity;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;
import com.qualefen.max_dev.source.Utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.qualefen.max_dev.AppTestSupport.context;
import static com.qualefen.max_dev.AppTestSupport.next;
import static com.qualefen.max_dev.MenuJobsTest.items;
import static com.qualefen.max_dev.MenuJobsTest.shows;
import static com.qualefen.max_dev.AppTestSupport.text;
import static com.qualefen.max_dev.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogueJobsTest {
    /**
     * Shadows of every MediaPlayer created during a test, in creation order; the last entry
     * belongs to the player opened most recently.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Each test starts with a user row valid for 30 more days.
        AppTestSupport.saveUser(AppTestSupport.daysFromToday(30));
        // Every media source reports a duration of 60000 ms and a preparation delay of 0 ms, so
        // players prepare without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Advances the main looper by ms of virtual time, running every post that falls due within it.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Blocks the test thread until the background fetch ends; the result is null if the fetch
     * failed.
     */
    static JSONObject fetch(String url) throws Exception {
        return new MyAsyncTaskObject().execute(url).get();
    }

    /** Titles of every card of a rows adapter, row after row. */
    static List<String> titles(ObjectAdapter rows) {
        // Each row must be a ListRow. Cards may be movies, series or episodes; any other card type
        // fails the Capitulo cast.
        List<String> titles = new ArrayList<>();
        for (Object row : items(rows))
            for (Object o : items(((ListRow) row).getAdapter()))
                titles.add(o instanceof Movie ? ((Movie) o).getTitle() : o instanceof Serie ? ((Serie) o).getTitle() : ((Capitulo) o).getTitle());
        return titles;
    }

    /**
     * Header names are read in adapter order.
     */
    static List<String> headers(HeadersFragment headers) {
        List<String> names = new ArrayList<>();
        for (Object row : items(headers.getAdapter())) names.add(((Row) row).getHeaderItem().getName());
        return names;
    }

    /** Clicks a header's view, as a press of the centre key on it does. */
    static void clickHeader(HeadersFragment headers, int position) {
        ((ItemBridgeAdapter.ViewHolder) headers.getVerticalGridView().findViewHolderForAdapterPosition(position)).getViewHolder().view.performClick();
    }

    /** The video source of the player the screen started for the user. */
    Uri playing(Activity from) {
        // Follows the activity the screen started last and requires it to be the player.
        Activity player = next(from);
        assertTrue(player instanceof ExoPlayerActivity);
        // The source comes from the newest shadow recorded by the create listener, so it belongs
        // to the player just opened.
        return players.get(players.size() - 1).getSourceUri();
    }

    /** Two presses of the favourite button add and remove the title (in either order), as the toasts tell. */
    static void assertToggles(Activity screen, int button, String title) {
        // Collects the toasts of two presses. The starting state depends on favourites stored
        // earlier, so the order of the toasts can vary.
        List<String> toasts = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            screen.findViewById(button).performClick();
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        // If the first press removed, that toast moves to the end: [removed, added] becomes
        // [added, removed].
        if (toasts.get(0).contains("Elimino")) toasts.add(toasts.remove(0));
        assertEquals(Arrays.asList(title + " Se Agregó a Favoritos", title + " Se Elimino de Favoritos "), toasts);
    }

    @Test
    public void moviesByCategory() throws Exception {
        // Opens the type filter for movies and clicks its by-category card, which should start the
        // category screen.
        Activity filter = Robolectric.buildActivity(TypeFilterActivity.class,
                new Intent(context(), TypeFilterActivity.class).putExtra("TypeContent", R.drawable.movies)).setup().get();
        ((TypeFilterFragment) ((FragmentActivity) filter).getSupportFragmentManager().findFragmentById(R.id.type_filter_fragment))
                .getOnItemViewClickedListener().onItemClicked(null, R.drawable.mpor_categoria, null, null);
        // next runs the CustomActivity that the card started.
        CustomActivity screen = (CustomActivity) next(filter);
        HeadersFragment headers = (HeadersFragment) screen.getFragmentManager().findFragmentById(R.id.header_container);
        // The header names come from the movie categories fetched over HTTP.
        assertEquals(Arrays.asList("Acción", "Drama"), headers(headers));
        // Rows load after a delay; 600 ms of looper time lets that load run before the titles are
        // read.
        idleFor(600);
        RowsFragment rows = (RowsFragment) screen.getFragmentManager().findFragmentById(R.id.rows_container);
        assertEquals(Arrays.asList("Amanecer Rojo", "Alas de Acero", "City of Echoes", "Cold Harbor"), titles(rows.getAdapter()));
        // The background follows the first row's image. Polling is needed because the image loads
        // off the main thread.
        waitUntil(() -> shows(BackgroundManager.getInstance(screen).getDrawable(), "/fondos/fondo_mv1.png"));

        // Clicking the second header replaces the rows fragment, so the fragment is looked up
        // again afterwards.
        clickHeader(headers, 1);
        idleFor(600);
        rows = (RowsFragment) screen.getFragmentManager().findFragmentById(R.id.rows_container);
        assertEquals(Arrays.asList("Bajo la Lluvia", "Brisa del Norte", "Deep Orbit", "Dust and Iron"), titles(rows.getAdapter()));
        waitUntil(() -> shows(BackgroundManager.getInstance(screen).getDrawable(), "/fondos/fondo_mv3.png"));

        // Selecting the second movie of the first row fills the info panel and changes the
        // background.
        Row row = (Row) rows.getAdapter().get(0);
        Movie movie = (Movie) ((ListRow) row).getAdapter().get(1);
        rows.getOnItemViewSelectedListener().onItemSelected(null, movie, null, row);
        waitUntil(() -> text(screen, R.id.tvTitleMovie).equals("Brisa del Norte"));
        // The info fields are joined with single spaces; the duration appears as hh:mm:ss.
        assertEquals("Año: 2021 Duración: 01:45:00 Clasificación: B15 Audio: Español Categorías: Drama, Romance "
                        + "Sinopsis: Una pescadora regresa al puerto que la vio crecer.",
                String.join(" ", text(screen, R.id.tvYearMovie), text(screen, R.id.tvDurationMovie), text(screen, R.id.tvClasificacionMovie),
                        text(screen, R.id.tvLenguageMovie), text(screen, R.id.tvGenerosMovie), text(screen, R.id.tvDescMovie)));
        waitUntil(() -> shows(BackgroundManager.getInstance(screen).getDrawable(), "/fondos/fondo_mv4.png"));

        // A real row view holder is passed here, and the click opens the details screen for the
        // movie.
        ListRowPresenter.ViewHolder rowHolder = (ListRowPresenter.ViewHolder) rows.getRowViewHolder(0);
        rows.getOnItemViewClickedListener().onItemClicked(rowHolder.getItemViewHolder(1), movie, rowHolder, row);
        assertEquals("Brisa del Norte", text(next(screen), R.id.tvTitleDetailsMovie));

        // A series screen is started directly with the year filter and a category address as
        // extras; its rows load after the same delay.
        Activity series = Robolectric.buildActivity(CustomActivity.class, new Intent(context(), CustomActivity.class)
                .putExtra("TypeContent", "Series").putExtra("TypeFilter", "Por Año")
                .putExtra("Category", "https://media.example/API_Android_Segura/cat_series.php?type=poranio")).setup().get();
        idleFor(600);
        rows = (RowsFragment) series.getFragmentManager().findFragmentById(R.id.rows_container);
        assertEquals(Arrays.asList("Eco del Valle", "Fiesta Eterna"), titles(rows.getAdapter()));
        row = (Row) rows.getAdapter().get(0);
        // Clicking the second series card opens the details of that series.
        rows.getOnItemViewClickedListener().onItemClicked(null, ((ListRow) row).getAdapter().get(1), null, row);
        assertEquals("Fiesta Eterna", text(next(series), R.id.tvTitleSerie));

        // A category address that yields no categories must leave the loading spinner invisible.
        Activity failed = Robolectric.buildActivity(CustomActivity.class, new Intent(context(), CustomActivity.class)
                .putExtra("TypeContent", "Movies").putExtra("TypeFilter", "Por Categoría")
                .putExtra("Category", "https://media.example/API_Android_Segura/sin_categorias.php")).setup().get();
        idleFor(600);
        assertEquals(View.INVISIBLE, failed.findViewById(R.id.pbLoading).getVisibility());
    }

    @Test
    public void plainLists() throws Exception {
        // This Utils instance seeds the favourites that the favourite lists below look for.
        Utils utils = new Utils(context());
        // Each pair is an id and a type. insertFav toggles, so when its toast reports a removal, a
        // second call adds the item back; both items end up stored as favourites.
        for (long[] fav : new long[][]{{8, 1}, {54, 2}}) {
            utils.insertFav(fav[0], "&t=" + fav[1], "x");
            if (ShadowToast.getTextOfLatestToast().contains("Elimino")) utils.insertFav(fav[0], "&t=" + fav[1], "x");
        }
        // Each entry holds the content type, the filter, and then the expected titles in order.
        // Favourite lists need only contain the seeded title.
        String[][] lists = {{"Series", "Series Actualizadas", "Eco del Valle", "Faro Perdido"},
                {"Series", "Más Populares", "Estrella Fugaz", "Eco del Valle"},
                {"Movies", "kids_movies_esp", "Alas de Acero", "Bajo la Lluvia"},
                {"Movies", "kids_movies_eng", "Cold Harbor", "Deep Orbit"},
                {"Series", "kids_series", "Estrella Fugaz", "Faro Perdido"},
                {"Movies", "Movies_Fav", "Dust and Iron"},
                {"Series", "Movies_Fav", "Fiesta Eterna"}};
        for (String[] list : lists) {
            Activity screen = Robolectric.buildActivity(BasicActivity.class, new Intent(context(), BasicActivity.class)
                    .putExtra("TypeContent", list[0]).putExtra("TypeFilter", list[1])).setup().get();
            idleFor(600);
            // The list screens use their own rows container id.
            RowsFragment rows = (RowsFragment) screen.getFragmentManager().findFragmentById(R.id.rows_basic_container);
            List<String> shown = titles(rows.getAdapter());
            // Favourite lists can hold more than the seeded title, so only containment is checked;
            // the other lists must match exactly, with the filter name shown on failure.
            if (list[1].equals("Movies_Fav")) assertTrue(shown.contains(list[2]));
            else assertEquals(list[1], Arrays.asList(list).subList(2, list.length), shown);
            // For the kids series list, selecting the second card shows its season count in the
            // duration field.
            if (list[1].equals("kids_series")) {
                Row row = (Row) rows.getAdapter().get(0);
                rows.getOnItemViewSelectedListener().onItemSelected(null, ((ListRow) row).getAdapter().get(1), null, row);
                waitUntil(() -> text(screen, R.id.tvTitleMovie).equals("Faro Perdido"));
                assertEquals("Temporadas: 2", text(screen, R.id.tvDurationMovie));
            }
        }
    }

    @Test
    public void movieDetails() throws Exception {
        // Movie 1 is fetched by id and the details screen is built from that object.
        Movie movie = MovieList.setupMovies(fetch(Utils.createURL("Movies", "Por_Id", new Category(1, "")))).get(0);
        Activity details = Robolectric.buildActivity(DetailsMovieActivity.class,
                new Intent(context(), DetailsMovieActivity.class).putExtra("Movie", movie)).setup().get();
        // The fields are joined with '|'; the info line separates year, rating and duration with
        // four spaces.
        assertEquals("Amanecer Rojo|Año: 2019    Clasificación: B    Duración: 01:30:00|Categorías: Acción, Drama|"
                        + "Sinopsis: Un grupo de rescatistas cruza la sierra antes del alba.|Director: Director Uno|Reparto: Actor Uno, Actriz Dos",
                String.join("|", text(details, R.id.tvTitleDetailsMovie), text(details, R.id.tvInfoDetailsMovie), text(details, R.id.tvGenerosDetailsMovie),
                        text(details, R.id.tvSinopsisDetailsMovie), text(details, R.id.tvDirectorDetailsMovie), text(details, R.id.tvRepartoDetailsMovie)));
        // The poster loads asynchronously, so it is polled.
        waitUntil(() -> shows(((ImageView) details.findViewById(R.id.imgPosterDetailsMovie)).getDrawable(), "/posters/mv1.png"));

        details.findViewById(R.id.btnPlayMovie).performClick();
        // Play starts the player with movie 1's stream address.
        assertEquals(Uri.parse("http://streams.example/live/mv1.m3u8"), playing(details));

        assertToggles(details, R.id.btnAddFavoritesMovie, "Amanecer Rojo");

        // A movie whose details the server can't give closes the player.
        movie.setId(99);
        // Only the id differs from the playable movie above.
        Activity unknown = Robolectric.buildActivity(DetailsMovieActivity.class,
                new Intent(context(), DetailsMovieActivity.class).putExtra("Movie", movie)).setup().get();
        unknown.findViewById(R.id.btnPlayMovie).performClick();
        // The started player finishes itself.
        assertTrue(next(unknown).isFinishing());
    }

    @Test
    public void series() throws Exception {
        // Series 51 is fetched by id and passed in as an extra.
        Serie serie = SeriesList.setupSeries(fetch(Utils.createURL("Series", "Por_Id", new Category(51, "")))).get(0);
        Activity screen = Robolectric.buildActivity(CustomSerieActivity.class,
                new Intent(context(), CustomSerieActivity.class).putExtra("Serie", serie)).setup().get();
        // The episode count is shown as "Capitulos: 4".
        assertEquals("Estrella Fugaz|Año: 2018|Clasificación: A|Capitulos: 4|Categorías: Drama, Familia|Sinopsis: Dos hermanas recorren el país con un circo ambulante.",
                String.join("|", text(screen, R.id.tvTitleSerie), text(screen, R.id.tvYearSerie), text(screen, R.id.tvClasificationSerie),
                        text(screen, R.id.tvNumCapitulosSerie), text(screen, R.id.tvGenerosSerie), text(screen, R.id.tvSinopsisSerie)));
        HeadersFragment seasons = (HeadersFragment) screen.getFragmentManager().findFragmentById(R.id.temporadas_container);
        assertEquals(Arrays.asList("Temporada 1", "Temporada 2"), headers(seasons));
        // Episodes load after a longer delay than rows, so 2100 ms of looper time is allowed.
        idleFor(2100);
        Fragment episodes = screen.getFragmentManager().findFragmentById(R.id.capitulos_container);
        assertEquals(Arrays.asList("Capítulo 1", "Capítulo 2"), titles(((RowsFragment) episodes).getAdapter()));

        clickHeader(seasons, 1);
        idleFor(2100);
        RowsFragment second = (RowsFragment) screen.getFragmentManager().findFragmentById(R.id.capitulos_container);
        // Switching season puts a new episodes fragment in place of the old one.
        assertNotEquals(episodes, second);
        Capitulo episode = (Capitulo) ((ListRow) second.getAdapter().get(0)).getAdapter().get(0);
        // The first episode of the second season carries its own stream address.
        assertEquals("http://streams.example/live/ep5121.m3u8", episode.getVideoUrl());
        // Clicking the episode plays that episode's own video address.
        second.getOnItemViewClickedListener().onItemClicked(null, episode, null, null);
        assertEquals(Uri.parse(episode.getVideoUrl()), playing(screen));

        assertToggles(screen, R.id.btnAddFavorites, "Estrella Fugaz");

        // Given only the series id as a string extra, the screen fetches the series itself.
        screen = Robolectric.buildActivity(CustomSerieActivity.class,
                new Intent(context(), CustomSerieActivity.class).putExtra("CveSerie", "53")).setup().get();
        assertEquals("Faro Perdido", text(screen, R.id.tvTitleSerie));
        assertEquals(Arrays.asList("Temporada 1", "Temporada 2"),
                headers((HeadersFragment) screen.getFragmentManager().findFragmentById(R.id.temporadas_container)));

        // A series the server doesn't know, by id or with no seasons, closes the screen.
        assertTrue(Robolectric.buildActivity(CustomSerieActivity.class,
                new Intent(context(), CustomSerieActivity.class).putExtra("CveSerie", "99")).setup().get().isFinishing());
        // Reusing the fetched series with only its id changed covers the Serie-extra path, as
        // opposed to the CveSerie path above.
        serie.setId(99);
        assertTrue(Robolectric.buildActivity(CustomSerieActivity.class,
                new Intent(context(), CustomSerieActivity.class).putExtra("Serie", serie)).setup().get().isFinishing());
    }
}
