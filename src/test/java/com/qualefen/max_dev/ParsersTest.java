/*
 * Robolectric tests for the JSON parsers of the model lists and for how CustomRowsFragment builds
 * rows of cards. entries builds synthetic arrays where each field holds its key plus the entry
 * number, so a wrongly mapped field shows up as the wrong value, and entry 2 gets the non-numeric
 * id "x" to make its parse fail. The tests group the parsers by what the bad entry does: some skip
 * only that entry, some stop there and keep what came before, and channel lists keep every entry.
 * Several lists are static: CapituloList.listCapitulos, ListContenido.getList and a MovieList
 * instance all read what the last setup call stored.
 */
package com.qualefen.max_dev;

import androidx.leanback.widget.ListRow;

import com.qualefen.max_dev.source.Models.Busquedas.ListContenido;
import com.qualefen.max_dev.source.Models.Categories.CategoryList;
import com.qualefen.max_dev.source.Models.Channel;
import com.qualefen.max_dev.source.Models.ChannelList;
import com.qualefen.max_dev.source.Models.LiveTV.LiveCatChannelsList;
import com.qualefen.max_dev.source.Models.LiveTV.LiveChannel;
import com.qualefen.max_dev.source.Models.LiveTV.LiveChannelList;
import com.qualefen.max_dev.source.Models.MovieList;
import com.qualefen.max_dev.source.Models.Movies.Movie;
import com.qualefen.max_dev.source.Models.Series.CapituloList;
import com.qualefen.max_dev.source.Models.Series.Serie;
import com.qualefen.max_dev.source.Models.Series.SeriesList;
import com.qualefen.max_dev.source.Models.Sports.Canal;
import com.qualefen.max_dev.source.Models.Sports.CanalList;
import com.qualefen.max_dev.source.UI.CustomView.CustomRowsFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.qualefen.max_dev.MenuJobsTest.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    /**
     * Space-separated movie field keys, in the form entries expects.
     */
    static final String MOVIE = "titulo poster fondo anio clasificacion duracion director reparto audio sinopsis generos url_video formato subtitulo tipo";

    /** Entries 1..n whose fields hold their key and number ("titulo2"); number 2 gets a cve/ID that is no number. */
    static JSONArray entries(int n, String id, String keys) throws Exception {
        JSONArray array = new JSONArray();
        for (int i = 1; i <= n; i++) {
            // Ids are written as strings, "1", "x", "3" and so on.
            JSONObject o = new JSONObject().put(id, i == 2 ? "x" : "" + i);
            // Each other key gets its key plus the index, e.g. entry 3's titulo is "titulo3"; tipo
            // holds "1" in every entry.
            for (String k : keys.split(" ")) o.put(k, k.equals("tipo") ? "1" : k + i);
            array.put(o);
        }
        return array;
    }

    static JSONObject wrap(String key, JSONArray array) throws Exception {
        return new JSONObject().put(key, array);
    }

    @Test
    public void skippingParsersDropOnlyTheBadEntry() throws Exception {
        // With entry 2 unparseable the result holds entries 1 and 3, so index 1 is entry 3: id 3L
        // and fields ending in "3".
        List<Movie> movies = MovieList.setupMovies(wrap("Videos", entries(3, "cve", MOVIE)));
        Movie m = movies.get(1);
        assertEquals(Arrays.asList(1L, 3L, "titulo3", "poster3", "fondo3", "url_video3", "sinopsis3", "generos3"), Arrays.asList(movies.get(0).getId(),
                m.getId(), m.getTitle(), m.getCardImageUrl(), m.getBackgroundImageUrl(), m.getVideoUrl(), m.getDescription(), m.getGeneros()));
        // The Movies-package MovieList gets the same input and is checked for its own set of
        // fields.
        m = com.qualefen.max_dev.source.Models.Movies.MovieList.setupMovies(wrap("Videos", entries(3, "cve", MOVIE))).get(1);
        assertEquals(Arrays.asList(3L, "poster3", "fondo3", "anio3", "duracion3", "clasificacion3", "director3", "reparto3", "audio3", "sinopsis3"),
                Arrays.asList(m.getId(), m.getCardImageUrl(), m.getBackgroundImageUrl(), m.getAnio(), m.getDuracion(), m.getClasificacion(),
                        m.getDirector(), m.getReparto(), m.getAudio(), m.getDescription()));
        assertEquals(2, com.qualefen.max_dev.source.Models.Movies.MovieList.setupMovies(wrap("Videos", entries(3, "cve", MOVIE))).size());
        // A payload without the "Videos" key yields an empty list and no exception.
        assertTrue(MovieList.setupMovies(new JSONObject()).isEmpty());

        List<Serie> series = SeriesList.setupSeries(wrap("Videos", entries(3, "cve", "titulo sinopsis clasificacion generos anio numCapitulos poster temporadas")));
        Serie s = series.get(1);
        assertEquals(Arrays.asList(2, 3L, "numCapitulos3", "poster3", "temporadas3", "anio3"),
                Arrays.asList(series.size(), s.getId(), s.getNumCapitulos(), s.getCardImageUrl(), s.getTemporadas(), s.getAnio()));
        // Episodes use "ID" as their id key.
        JSONArray episodes = entries(3, "ID", "nombre sinopsis urlVideo Image subtitulos");
        // Entry 1 loses its video URL and entry 2 has id "x", so only entry 3 survives, both in
        // the returned list and in the static listCapitulos.
        episodes.getJSONObject(0).remove("urlVideo");
        assertEquals("urlVideo3", CapituloList.setupCapitulos(wrap("Capitulos", episodes)).get(0).getVideoUrl());
        assertEquals(1, CapituloList.listCapitulos.size());

        // The first result has an empty tipo and is dropped; the second is kept, and its tipo "2"
        // is read back as the int 2.
        JSONArray found = new JSONArray("[{cve:'1',tipo:'',titulo:'a',poster:'p'},{cve:'2',tipo:'2',titulo:'b',poster:'q'}]");
        // getList hands back the very list setupContenido returned.
        assertSame(ListContenido.setupContenido(found), ListContenido.getList(null));
        assertEquals(Arrays.asList(1, "2", 2), Arrays.asList(ListContenido.getList(null).size(),
                ListContenido.getList(null).get(0).getCve(), ListContenido.getList(null).get(0).getCat_tipo_contenido()));
        // Index 1 holds "name3", which shows that entry 2 was skipped and not kept in place.
        assertEquals("name3", CategoryList.setupCategories(wrap("Categories", entries(3, "cve", "name"))).get(1).getName());
        assertTrue(CategoryList.setupCategories(new JSONObject()).isEmpty());
    }

    @Test
    public void stoppingParsersKeepWhatCameBefore() throws Exception {
        JSONArray categories = entries(3, "cve", "categoria");
        // Entry 2 loses categoria, and the result keeps only entry 1: parsing stops at the bad
        // entry, so entry 3 is lost too.
        categories.getJSONObject(1).remove("categoria");
        assertEquals(1, LiveCatChannelsList.setupList(wrap("CatLiveTV", categories)).size());
        // CanalList takes a bare array; entry 2's id "x" stops it after the first entry.
        List<Canal> events = CanalList.setupCanals(entries(3, "cve", "titulo poster ahora liga"));
        assertEquals(Arrays.asList(1, "liga1", "ahora1"), Arrays.asList(events.size(), events.get(0).getLiga(), events.get(0).getAhora()));
    }

    @Test
    public void channelListsReadEveryEntryByItsOwnKeys() throws Exception {
        JSONArray channels = entries(3, "cve", "nombre ahora despues poster url_video icono hora_inicio hora_fin horario sinopsis hora_actual avance");
        // Entry 2 lacks avance and also has id "x", yet all three channels are kept, and the
        // missing avance reads as "".
        channels.getJSONObject(1).remove("avance");
        List<LiveChannel> live = LiveChannelList.setupList(wrap("LiveTV", channels));
        assertEquals(Arrays.asList(3, "", "avance3"), Arrays.asList(live.size(), live.get(1).getAvance(), live.get(2).getAvance()));
        // The constructor is called on its own; getList then parses the same wrapped array again
        // and also yields 3.
        new LiveChannelList();
        assertEquals(3, LiveChannelList.getList(wrap("LiveTV", channels)).size());
        new CanalList();
        assertEquals(1, CanalList.getList(entries(1, "cve", "titulo poster ahora liga")).size());
        // A single hand-written channel with every key, including the int totalCanales 9.
        Channel c = ChannelList.setupList(new JSONArray("[{id:4,cve:'c',nombre:'n',icono:'i',logo:'l',stream:'s',ahora:'a',despues:'d',favoritos:'f',select:true,totalCanales:9}]")).get(0);
        assertEquals(Arrays.asList("n", "i", "l", "s", "a", "d", "f", 9),
                Arrays.asList(c.getNombre(), c.getIcono(), c.getLogo(), c.getStream(), c.getAhora(), c.getDespues(), c.getFavoritos(), c.getTotalCanales()));
    }

    @Test
    public void movieListWalksForwardAndBack() throws Exception {
        // The walker is created before setupMovies, yet it reports the 3 movies that setupMovies
        // parses (4 entries minus the "x" one), so it reads the shared list.
        MovieList walk = new MovieList();
        List<Movie> movies = MovieList.setupMovies(wrap("Videos", entries(4, "cve", MOVIE)));
        assertEquals(3, walk.size());
        List<Object> seen = new ArrayList<>();
        // Starting at position 0, next gives indexes 1 and 2 and then null at the end without
        // moving; previous then gives 1 and 0 and then null.
        for (int i = 0; i < 3; i++) seen.add(walk.next());
        for (int i = 0; i < 3; i++) seen.add(walk.previous());
        assertEquals(Arrays.asList(movies.get(1), movies.get(2), null, movies.get(1), movies.get(0), null), seen);
        // After moving the position to 1, next returns index 2.
        walk.setCurrentPosition(1);
        assertSame(movies.get(2), walk.next());
    }

    @Test
    public void rowsOfCards() throws Exception {
        // Pairs of movie count and expected row sizes; rows hold at most 10 cards, e.g. 28 gives
        // 10, 10, 8 and 0 gives no rows.
        String[][] cases = {{"0", "[]"}, {"7", "[7]"}, {"9", "[9]"}, {"12", "[10, 2]"}, {"20", "[10, 10]"}, {"28", "[10, 10, 8]"}};
        for (String[] c : cases) {
            JSONArray movies = new JSONArray();
            // The same valid entry 1 is repeated, so every movie parses.
            for (int i = 0; i < Integer.parseInt(c[0]); i++) movies.put(entries(1, "cve", MOVIE).get(0));
            CustomRowsFragment fragment = new CustomRowsFragment();
            fragment.setJsonObject(wrap("Videos", movies));
            fragment.loadMovies();
            List<Integer> sizes = new ArrayList<>();
            for (Object row : items(fragment.getAdapter())) sizes.add(((ListRow) row).getAdapter().size());
            // The movie count is the failure message.
            assertEquals(c[0], c[1], sizes.toString());
        }
        CustomRowsFragment fragment = new CustomRowsFragment();
        // Twelve series with entry 2 unparseable leave 11, so there are rows of 10 and 1, and the
        // second row's only card is entry 12.
        fragment.setJsonObject(wrap("Videos", entries(12, "cve", "titulo sinopsis clasificacion generos anio numCapitulos poster temporadas")));
        fragment.loadSeries();
        assertEquals(2, fragment.getAdapter().size());
        assertEquals("titulo12", ((Serie) ((ListRow) fragment.getAdapter().get(1)).getAdapter().get(0)).getTitle());
    }
}
