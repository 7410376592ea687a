/*
 * Runs a debounced remote search for a leanback search screen and opens the chosen result. Each
 * query change clears the results and goes through loadQuery, which cancels any pending search and
 * reposts the single SearchRunnable a second later. When it runs, getData fills JsonArray from the
 * search endpoint and loadContent turns it into one row of cards in mResultsAdapter, which is the
 * adapter the search screen displays. A click on a movie card fetches that movie's full record
 * into JsonObject and opens its details, a click on a series card opens the series screen by key,
 * and selecting a card shows its title in the activity's info text.
 */
package com.qualefen.max_dev.source.UI.SearchContent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.core.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Models.Busquedas.Contenido;
import com.qualefen.max_dev.source.Models.Busquedas.ListContenido;
import com.qualefen.max_dev.source.Models.Movies.Movie;
import com.qualefen.max_dev.source.Presenter.ContenidoPresenter;
import com.qualefen.max_dev.source.UI.Movies.DetailsMovieActivity;
import com.qualefen.max_dev.source.UI.Series.CustomSerieActivity;
import com.qualefen.max_dev.source.Utils.Constantes;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskArray;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;
import com.qualefen.max_dev.source.Utils.ToastFactory;
import com.qualefen.max_dev.source.Utils.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends androidx.leanback.app.SearchFragment
        implements androidx.leanback.app.SearchFragment.SearchResultProvider {

    private static final String TAG = "leanback.SearchFragment";
    /**
     * Debounce window: typing "abc" and then "abcd" within 1000 ms cancels the first post, so only
     * "abcd" is requested.
     */
    private static final int SEARCH_DELAY_MS = 1000;

    /**
     * Handler() binds to the looper of the thread that builds the fragment, so delayed searches
     * run on that thread.
     */
    private Handler handler = new Handler();
    private String mQuery;
    private JSONArray JsonArray;
    private JSONObject JsonObject = null;
    private final Handler mHandler = new Handler();
    private ArrayObjectAdapter mResultsAdapter;
    private Utils utils = null;
    TextView tvInfoContent;
    ContenidoPresenter contenidoPresenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupEventListeners();
        setSearchResultProvider(this);
        delayedLoad = new SearchRunnable();
        mResultsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        utils = new Utils(getActivity());

    }

    @Override
    public void onDestroy() {
        // Drops a still-pending search so it does not fetch data or touch the adapter after the
        // fragment is gone.
        handler.removeCallbacks(delayedLoad);
        super.onDestroy();
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return mResultsAdapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {

        // Clearing first makes stale rows disappear at once while the new search waits out its
        // delay.
        mResultsAdapter.clear();
        loadQuery(newQuery);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        mResultsAdapter.clear();
        loadQuery(query);
        return true;
    }

    /**
     * The query passes through utils.removeEmpty and is appended as the p parameter, and the
     * result replaces JsonArray. On any exception only the stack trace is printed and JsonArray
     * keeps its previous value, which loadContent then shows again.
     */
    private void getData(String searchQuery){
        try {
            MyAsyncTaskArray asyncTaskArray = new MyAsyncTaskArray();
            asyncTaskArray.setContext(getActivity());
            JsonArray = asyncTaskArray.execute("https://api.example/API_Android_Segura/buscar.php?p="
                    + utils.removeEmpty(searchQuery)).get();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * One runnable instance is reused for every query; loadQuery overwrites its query and reposts
     * it.
     */
    SearchRunnable delayedLoad;

    private void loadQuery(String query) {
        mQuery = query;
        // Cancelling before the checks means that even a query too short to search stops a search
        // scheduled for earlier text.
        handler.removeCallbacks(delayedLoad);
        // Because query.equals(query) is true for any non-null query, only the second alternative
        // decides. A query is scheduled only when it is non-empty, is not the literal "nil", and
        // is longer than two characters after trimming: "ab " is skipped and " abc" is scheduled.
        if (null != query && !query.equals(query) && query.trim().length() > 2 ||
                !TextUtils.isEmpty(query) && !query.equals("nil") && query.trim().length() > 2) {
            // Without a connection nothing is posted, and ToastFactory shows an error toast
            // instead.
            if (Utils.isNetworkConnected(getActivity())) {
                delayedLoad.setSearchQuery(query);
                handler.postDelayed(delayedLoad, SEARCH_DELAY_MS);
            } else {
                ToastFactory.createWifiErrorToast(getActivity());
            }
        }

    }

    private void loadContent(){
        // Null or empty results add no row, so the cleared adapter stays empty.
        if (JsonArray != null && JsonArray.length() > 0) {
            ArrayObjectAdapter listRowAdapter;
            HeaderItem header;

            contenidoPresenter = new ContenidoPresenter();
            listRowAdapter = new ArrayObjectAdapter(contenidoPresenter);

            // Every parsed Contenido becomes one card in a single row with a header.
            List<Contenido> list = ListContenido.setupContenido(JsonArray);
            for(int j=0; j < list.size(); j++){
                listRowAdapter.add(list.get(j));
            }
            header = new HeaderItem(0, "Resultados de Búsqueda: ");
            mResultsAdapter.add(new ListRow(header, listRowAdapter));
        }
    }

    /**
     * Runs on the handler's thread. It fetches first and then builds the row, so loadContent sees
     * the JsonArray left by this run's getData.
     */
    private class SearchRunnable implements Runnable {
        private volatile String searchQuery;

        public SearchRunnable() {
        }

        @Override
        public void run() {
            getData(searchQuery);
            loadContent();

        }

        public void setSearchQuery(String query) {
            searchQuery = query;
        }

    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Every click first requires the locally stored user to pass confirmUserLocal;
            // otherwise only an error toast is shown.
            if(Utils.confirmUserLocal(Utils.loadUsser(getActivity()))) {
                Contenido contenido = (Contenido) item;

                // Type 1 is handled as a movie and type 2 as a series; any other type does
                // nothing.
                if (contenido.getCat_tipo_contenido() == 1) {
                    // loadMovie replaces JsonObject with the record for this key; if the request
                    // fails, JsonObject keeps whatever it held before.
                    loadMovie(contenido.getCve());  //asignar el valor al JsonObject
                    Movie movie = new Movie();

                    if (JsonObject != null) {
                        // getLong and getString throw JSONException for a missing key, and then no
                        // activity is started. The poster gets the Constantes.URL_IMAGES prefix,
                        // while the background URL is used as returned.
                        try {
                            movie.setId(JsonObject.getLong("cve"));
                            movie.setTitle(JsonObject.getString("titulo"));
                            movie.setBackgroundImageUrl(JsonObject.getString("fondo"));
                            movie.setCardImageUrl(Constantes.URL_IMAGES + JsonObject.getString("poster"));
                            movie.setAnio(JsonObject.getString("anio"));
                            movie.setClasificacion(JsonObject.getString("clasificacion"));
                            movie.setDuracion(JsonObject.getString("duracion"));
                            movie.setDirector(JsonObject.getString("director"));
                            movie.setReparto(JsonObject.getString("reparto"));
                            movie.setAudio(JsonObject.getString("audio"));
                            movie.setDescription(JsonObject.getString("sinopsis"));
                            movie.setGeneros(JsonObject.getString("generos"));
                            movie.setVideoUrl(JsonObject.getString("url_video"));
                            movie.setFormato(JsonObject.getString("formato"));
                            movie.setSubtitulo(JsonObject.getString("subtitulo"));
                            movie.setCveTipoContenido(JsonObject.getString("tipo"));

                            Intent intent = new Intent(getActivity(), DetailsMovieActivity.class);
                            intent.putExtra("Movie", movie);

                            // The shared-element transition named "hero" starts from the clicked
                            // card's main image, so the card presenter must produce ImageCardView
                            // views for this cast to succeed.
                            Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    getActivity(),
                                    ((ImageCardView) itemViewHolder.view).getMainImageView(),
                                    "hero")
                                    .toBundle();
                            getActivity().startActivity(intent, bundle);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                } else if (contenido.getCat_tipo_contenido() == 2) {
                    // CustomSerieActivity fetches the series record from this key when no Serie
                    // extra is present.
                    Intent intent = new Intent(getActivity(), CustomSerieActivity.class); // only the cve is sent
                    intent.putExtra("CveSerie", contenido.getCve());
                    startActivity(intent);
                }
            }else {
                Utils.showToast(getActivity(), Utils.MESSAGE_ERROR);
            }
        }

    }


    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                RowPresenter.ViewHolder rowViewHolder, Row row) {
            // A null item arrives when the selection is cleared; the info text then keeps the last
            // title.
            if (item != null) {
                // The TextView is looked up in the hosting activity's layout on every selection.
                tvInfoContent = getActivity().findViewById(R.id.infoContent);

                Contenido contenido = (Contenido) item;
                tvInfoContent.setText(contenido.getTitulo());

            }
        }


    }

    /**
     * Requests one movie by key and stores the result in JsonObject, which the click handler reads
     * right after this returns.
     */
    private void loadMovie(String cveMovie) {
        try {
            MyAsyncTaskObject asyncTaskObject = new MyAsyncTaskObject();
            asyncTaskObject.setContext(getActivity());
            JsonObject = asyncTaskObject.execute("https://api.example/API_Android_Segura/buscar_movie.php?cve="
                    + cveMovie).get();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
