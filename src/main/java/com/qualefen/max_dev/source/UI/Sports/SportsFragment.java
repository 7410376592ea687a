/*
 * Loads sports channels from a remote service into rows grouped by category and updates a details
 * header as the focus moves. loadRows first fetches the category names, then fetches each
 * category's channels, and adds a row only when a category has any. getData puts each reply in the
 * shared JsonArray or JsonObject field, and loadRows reads that field right after each call, so
 * each read must follow its own fetch. Selecting a channel replaces the details fragment in the
 * host SportsActivity.
 */
package com.qualefen.max_dev.source.UI.Sports;

import android.os.Bundle;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.util.Log;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Models.Sports.Canal;
import com.qualefen.max_dev.source.Models.Sports.CanalList;
import com.qualefen.max_dev.source.Presenter.ChannelPresenter;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskArray;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;
import com.qualefen.max_dev.source.Utils.Utils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SportsFragment extends RowsFragment {

    private static final String TAG = "SportsFragment";
    public final String CANAL = "Canal";
    private JSONObject JsonObject = null;
    /**
     * Overwritten by every "array" fetch, so it only ever holds the latest reply.
     */
    private JSONArray JsonArray = null;
    ArrayObjectAdapter rowsAdapter;

    ChannelPresenter cardPresenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);
        setupEventListeners();
        loadRows();
        // Padding is applied here because getView() is already available by onActivityCreated.
        setCustomPadding();
    }

    public void loadRows() {
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        cardPresenter = new ChannelPresenter();
        getData("array", "https://backend.example/API_Android_Segura/cat_sports.php" );

        // The category list is kept in a local because the per-category fetches in the loop
        // overwrite JsonArray.
        JSONArray categories = JsonArray;
        HeaderItem headerItem;
        ArrayObjectAdapter listRowAdapter;
        List<Canal> canalList;
        try {
            // If the category fetch failed and left no array, the exception is caught below and an
            // empty adapter is still set.
            for (int i = 0; i < categories.length(); i++) {

                headerItem = new HeaderItem(categories.getString(i));
                listRowAdapter = new ArrayObjectAdapter(cardPresenter);
                // The category name is URL-encoded, e.g. "Lucha Libre" becomes "Lucha+Libre".
                getData("array", "https://backend.example/API_Android_Segura/contenido_sports/sports.php?cat=" + URLEncoder.encode(categories.getString(i), "UTF-8") );
                canalList = CanalList.setupCanals(JsonArray);

                for ( int a = 0; a < canalList.size(); a++ ) {
                    listRowAdapter.add(canalList.get(a));
                }

                // Empty categories get no row: three categories with an empty middle one produce
                // two rows.
                if ( canalList.size() > 0 ) {
                    rowsAdapter.add(new ListRow(headerItem, listRowAdapter));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setAdapter(rowsAdapter);
    }

    /**
     * type_resp selects which field receives the reply, "array" or "object"; any other value
     * fetches nothing. get() blocks until the task is done.
     */
    public void getData(String type_resp, String url) {
        try {
            if ( type_resp.equals("array") ) {
                MyAsyncTaskArray myAsyncTaskArray = new MyAsyncTaskArray();
                myAsyncTaskArray.setContext(getActivity());
                //Obtencion de informacion
                JsonArray = myAsyncTaskArray.execute(url).get();
            } else if ( type_resp.equals("object") ) {
                MyAsyncTaskObject myAsyncTaskObject = new MyAsyncTaskObject();
                //Obtencion de informacion
                JsonObject = myAsyncTaskObject.execute(url).get();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    private void setCustomPadding() {
        // Dimensions are converted from dp to pixels: a left offset of -24dp, 128dp from the top
        // and 48dp on the right.
        getView().setPadding(Utils.dpToPx(-24, getActivity()),
                Utils.dpToPx(128,getActivity()),
                Utils.dpToPx(48,getActivity()), 0);
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            //Capturamos el objeto del Canal Seleccionado
            Canal objCanal = (Canal) item;

            //Actualización de los datos
            DetailsHeaderSportsFragment detailsHeaderFragment = new DetailsHeaderSportsFragment();
            detailsHeaderFragment.setChannel(objCanal);
            // Each selection builds a new details fragment, replaces the previous one in
            // detailsHeaderSports, and then updates the activity's reference.
            getFragmentManager().beginTransaction()
                    .replace(R.id.detailsHeaderSports, detailsHeaderFragment )
                    .commit();

            ((SportsActivity)getActivity()).updateCurrentDetailsFragment(detailsHeaderFragment);
        }
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof Canal) {

            }
        }
    }
}
