/*
 * Shows the episodes of one season of a series as rows and starts playback of the chosen episode.
 * The host must set cveSerie, temporada and tituloSerie before the fragment's activity is created.
 * onActivityCreated schedules getData two seconds later, and getData builds the request from those
 * fields, stores the response in JsonObject and rebuilds the rows through loadRows. A click checks
 * the user and the episode's video URL before opening the player with the series context.
 */
package com.qualefen.max_dev.source.UI.Series;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.ExoPlayer.ExoPlayerActivity;
import com.qualefen.max_dev.source.Models.Series.Capitulo;
import com.qualefen.max_dev.source.Models.Series.CapituloList;
import com.qualefen.max_dev.source.Presenter.ItemPresenter;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;
import com.qualefen.max_dev.source.Utils.Utils;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class CapitulosFragment extends RowsFragment {
    private static final String TAG = "MovieFragment";
    public String cveSerie;  //pasar datos por fragment
    private String tituloSerie;  //pasar datos por fragment
    private String temporada; //For pass data via fragment
    private final int DURATION =  2000;
    ArrayObjectAdapter objectAdapter;
    ItemPresenter itemPresenter;
    private ProgressBar progressBar;
    /**
     * Static, so every instance shares it, and getList returns whatever episodes the most recent
     * loadRows of any instance parsed.
     */
    public static List<Capitulo> list;
    private JSONObject JsonObject = null;
    private Utils utils = null;

    public void setTemporada(String temporada) {
        this.temporada = temporada;
    }

    public String getTemporada() {
        return temporada;
    }

    public void setTituloSerie(String tituloSerie) {
        this.tituloSerie = tituloSerie;
    }

    public String getTituloSerie() {
        return tituloSerie;
    }

    public void setCveSerie(String cveSerie) {
        this.cveSerie = cveSerie;
    }


    public List<Capitulo> getList() {
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);
        utils = new Utils(getActivity().getApplicationContext());
        // The progress bar belongs to the host activity's layout, and it stays visible until
        // getData finishes.
        progressBar = getActivity().findViewById(R.id.pbLoading);
        progressBar.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        // The fetch runs on this thread's looper after DURATION, 2000 ms, not at once.
        handler.postDelayed(this::getData, DURATION);
        setupEventListeners();


    }

    public void getData() {
        try {
            // The season passes through formarTemporada before it becomes the temporada parameter;
            // the player intent below uses the same formatting.
            String urlRows = utils.formarTemporada(temporada);
            String URL_TMP = "https://api.example/API_Android_Segura/capitulos.php" + "?cve=" + cveSerie + "&temporada=" + urlRows;
            MyAsyncTaskObject asyncTaskObject = new MyAsyncTaskObject();
            asyncTaskObject.setContext(getActivity());
            JsonObject = asyncTaskObject.execute(URL_TMP).get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            utils.showMessage(e.getMessage());
        }

        // Rows are rebuilt and the bar is hidden whether or not the fetch succeeded.
        loadRows();
        progressBar.setVisibility(View.INVISIBLE);

    }


    public void loadRows() {
        // Without a response nothing changes and the current adapter stays.
        if (JsonObject != null) {
            try {
                objectAdapter = new ArrayObjectAdapter(new ListRowPresenter());
                itemPresenter = new ItemPresenter(getActivity().getApplicationContext());

                // Any exception from here up to setAdapter is caught and shown as a message, which
                // leaves the previous adapter in place.
                list = CapituloList.setupCapitulos(JsonObject);
                this.itemPresenter.setCveSerie(cveSerie);

                for (int i = 0; i < list.size(); i++) {
                    // Each episode gets its own row without a header, so episodes stack vertically
                    // with one card per row; three episodes give three rows.
                    ArrayObjectAdapter rowObjectAdapter = new ArrayObjectAdapter(itemPresenter);
                    rowObjectAdapter.add(list.get(i));
                    objectAdapter.add(new ListRow(null, rowObjectAdapter));
                }
                setAdapter(objectAdapter);

            } catch (Exception e) {
                utils.showMessage(e.getMessage());
            }
        }
    }


    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume normally comes before the delayed fetch, so nothing is built then;
        // later resumes rebuild the rows from the stored response.
        if (JsonObject != null) {
            loadRows();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Playback needs the local user to pass confirmUserLocal and needs Utils.checkStatus
            // to accept the episode's video URL; otherwise a toast is shown and nothing starts.
            if (Utils.confirmUserLocal(Utils.loadUsser(getActivity()))) {
                Capitulo capitulo = (Capitulo) item;
                if (Utils.checkStatus(capitulo.getVideoUrl())) {
                    Intent intent = new Intent(getActivity(), ExoPlayerActivity.class);
                    intent.putExtra("isSerie", true);
                    intent.putExtra("Capitulo", capitulo);
                    intent.putExtra("cveSerie", cveSerie);
                    intent.putExtra("temporada", utils.formarTemporada(getTemporada()));
                    intent.putExtra("tituloSerie", getTituloSerie());
                    getActivity().startActivity(intent);
                } else {
                    Utils.showToast(getActivity(), "Capitulo no disponible por el momento, favor de intentar más tarde...");
                }

            } else {
                Utils.showToast(getActivity(), Utils.MESSAGE_ERROR);
            }
        }
    }


}
