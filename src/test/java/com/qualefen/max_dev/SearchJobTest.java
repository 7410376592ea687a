/*
 * Drives the search screen through its fragment: typed text is handed to onQueryTextChange and the
 * main looper is advanced past the search delay. The single result row is checked, then selection
 * and clicks open detail screens. A final pass without a network checks the warning toast and that
 * nothing starts.
 */
package com.qualefen.max_dev;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import com.qualefen.max_dev.source.Models.Busquedas.Contenido;
import com.qualefen.max_dev.source.UI.SearchContent.SearchActivity;
import com.qualefen.max_dev.source.UI.SearchContent.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.qualefen.max_dev.AppTestSupport.context;
import static com.qualefen.max_dev.AppTestSupport.next;
import static com.qualefen.max_dev.CatalogueJobsTest.idleFor;
import static com.qualefen.max_dev.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /** Types the query as the search bar passes it on and lets the search delay pass; the first result card. */
    static Contenido find(SearchFragment search, String query) {
        search.onQueryTextChange(query);
        // No row after 900 ms but a row after another 200 ms puts the search delay between 900 and
        // 1100 ms.
        idleFor(900);
        assertEquals(0, search.getResultsAdapter().size());
        idleFor(200);
        ListRow row = (ListRow) search.getResultsAdapter().get(0);
        assertEquals(1, row.getAdapter().size());
        return (Contenido) row.getAdapter().get(0);
    }

    @Test
    public void search() {
        AppTestSupport.saveUser(AppTestSupport.daysFromToday(30));
        Activity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchFragment search = (SearchFragment) screen.getFragmentManager().findFragmentById(R.id.search_fragment);
        RowsFragment rows = search.getRowsFragment();

        // A two-letter query is expected to yield no row even after the full delay.
        search.onQueryTextChange("fa");
        idleFor(1100);
        assertEquals(0, search.getResultsAdapter().size());

        Contenido serie = find(search, "faro");
        assertEquals("Faro Perdido", serie.getTitulo());
        ListRow row = (ListRow) search.getResultsAdapter().get(0);
        assertEquals("Resultados de Búsqueda: ", row.getHeaderItem().getName());
        // Null view holders are passed; the item and row alone suffice for selection to fill the
        // info text.
        rows.getOnItemViewSelectedListener().onItemSelected(null, serie, null, row);
        assertEquals("Faro Perdido", ((TextView) screen.findViewById(R.id.infoContent)).getText().toString());
        rows.getOnItemViewClickedListener().onItemClicked(null, serie, null, row);
        assertEquals("Faro Perdido", text(next(screen), R.id.tvTitleSerie));

        Contenido movie = find(search, "amanecer rojo");
        idleFor(100);
        // The movie click is given real holders for row 0 and its first card, read after the extra
        // 100 ms wait.
        ListRowPresenter.ViewHolder rowHolder = (ListRowPresenter.ViewHolder) rows.getRowViewHolder(0);
        rows.getOnItemViewClickedListener().onItemClicked(rowHolder.getItemViewHolder(0), movie, rowHolder, search.getResultsAdapter().get(0));
        Activity details = next(screen);
        assertEquals("Amanecer Rojo", text(details, R.id.tvTitleDetailsMovie));
        assertEquals("Categorías: Acción, Drama", text(details, R.id.tvGenerosDetailsMovie));

        // With no active network the warning toast appears at once, and the earlier results are
        // gone after the delay. Since next() already took the earlier starts, null means nothing
        // new was started.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search.onQueryTextChange("faro");
        assertEquals("Es necesario contar con conexión a internet, verifique por favor...", ShadowToast.getTextOfLatestToast());
        idleFor(1100);
        assertEquals(0, search.getResultsAdapter().size());
        assertNull(shadowOf(screen.getApplication()).getNextStartedActivity());
    }
}
