/*
 * Builds one header row per season and swaps in a season's episode fragment when its header is
 * clicked. The season list comes from the host CustomSerieActivity's fragment map, whose keys are
 * JSON strings carrying the season name under "Nombre". A click builds a new CapitulosFragment
 * from that header name plus the activity's series key and title. It then places the fragment in
 * capitulos_container and reports it back to the activity. The host must be a CustomSerieActivity,
 * since both steps cast getActivity() to it.
 */
package com.qualefen.max_dev.source.UI.Series;

import android.os.Bundle;
import androidx.leanback.app.HeadersFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Presenter.ItemPresenter;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class TemporadasFragment extends HeadersFragment {

    ItemPresenter itemPresenter;
    public String selected = "";

    private ArrayObjectAdapter adapter;
    private String tituloSerie;

    public String getTituloSerie() {
        return tituloSerie;
    }

    public void setTituloSerie(String tituloSerie) {
        this.tituloSerie = tituloSerie;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header list is built here rather than earlier because setHeaderAdapter needs the
        // attached activity and its fragment map.
        setHeaderAdapter();
        setupEventListeners();
    }

    private void setupEventListeners() {
        setOnHeaderClickedListener(new ItemViewClickedListener());
    }

    private void setHeaderAdapter() {
        adapter = new ArrayObjectAdapter();
        itemPresenter = new ItemPresenter(getActivity().getApplication());

        // LinkedHashMap keeps insertion order, so headers appear in the order the activity added
        // seasons and get ids 0, 1, 2… in that order.
        LinkedHashMap<String, CapitulosFragment> fragmentHash = ((CustomSerieActivity)getActivity()).getFragments();
        JSONObject jsonObject = null;
        int id = 0;
        String temporada;

        // Any failure, such as a key that is not valid JSON or lacks "Nombre", ends the loop and
        // skips setAdapter, so no headers are shown at all.
        try {
            for (String key : fragmentHash.keySet()) {
                jsonObject = new JSONObject(key);
                temporada = jsonObject.getString("Nombre");

                // The id doubles as the insert index: the third key gets id 2 and is added at
                // position 2 of the adapter.
                HeaderItem headerItem = new HeaderItem(id, temporada);
                ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(itemPresenter);
                // Each row holds exactly one item, the CapitulosFragment stored under that key,
                // drawn by itemPresenter.
                rowsAdapter.add(fragmentHash.get(key));
                adapter.add(id, new ListRow(headerItem, rowsAdapter) );
                id++;
            }
            setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final class ItemViewClickedListener implements OnHeaderClickedListener {
        @Override
        public void onHeaderClicked(RowHeaderPresenter.ViewHolder holder, Row row) {

            // A fresh fragment is built on every click instead of reusing the one in the map; the
            // season is identified only by the header's display name.
            CapitulosFragment capitulosFragment = new CapitulosFragment();
            capitulosFragment.setTemporada(row.getHeaderItem().getName());
            capitulosFragment.setCveSerie(((CustomSerieActivity)getActivity()).getCveSerie());
            capitulosFragment.setTituloSerie(((CustomSerieActivity)getActivity()).getTitleSerie());

            // The activity is told about the new fragment only after the replace is committed, so
            // it tracks whatever now fills capitulos_container.
            getFragmentManager().beginTransaction()
                    .replace(R.id.capitulos_container, capitulosFragment )
                    .commit();

            ((CustomSerieActivity)getActivity()).updateCurrentRowsFragment(capitulosFragment);
        }
    }
}
