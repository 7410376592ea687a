/*
 * Shows one leanback row of category names fetched from a server and, when one is clicked, swaps a
 * new event or channel list fragment into the host layout. The mode string set through setTypeCat
 * picks both the endpoint and the host activity type, and it must be set before onCreate, because
 * onCreate runs the load at once. During the load the first category is handed to the host's
 * existing list fragment, so that list starts with it before any click.
 */
package com.qualefen.max_dev.source.UI.SportsTv;

import android.graphics.Color;
import android.os.Bundle;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Models.LiveTV.LiveCatChannels;
import com.qualefen.max_dev.source.Models.LiveTV.LiveCatChannelsList;
import com.qualefen.max_dev.source.UI.LiveTV.ChannelsFragment;
import com.qualefen.max_dev.source.UI.LiveTV.CustomChannelsActivity;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;

import java.util.List;

import org.json.JSONObject;

public class CategoryChannelSportsFragment extends RowsFragment {
    private JSONObject JsonObject = null;
    /**
     * typeCat is compared only with "LIVETV" and "SPORTSTV"; any other value leaves urlCat empty
     * and makes clicks do nothing.
     */
    private String typeCat = "", typeRegion = "";
    private GridItemPresenter gridItemPresenter;
    ArrayObjectAdapter objectAdapter;
    private static final int GRID_ITEM_WIDTH = 300;
    private static final int GRID_ITEM_HEIGHT = 100;

    /**
     * Each click builds a new list fragment for the clicked category instead of reusing the one
     * shown, then reports it to the host so the host's getter returns what is on screen.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            // The cast holds because every item in the row is a LiveCatChannels added by
            // loadCategory.
            LiveCatChannels catChannels = (LiveCatChannels) item;
            // Each branch casts getActivity() to a specific activity, so LIVETV mode needs a
            // CustomChannelsActivity host and SPORTSTV mode a SportsTvActivity host, or a
            // ClassCastException is thrown.
            if(typeCat.equals("LIVETV")){
                ChannelsFragment channelsFragment = new ChannelsFragment();
                channelsFragment.setLiveCatChannels(catChannels);
                getFragmentManager().beginTransaction().replace(R.id.ChannelsFragment, channelsFragment).commit();
                ((CustomChannelsActivity) getActivity()).updateCurrentChannelsFragment(channelsFragment);
            }else if(typeCat.equals("SPORTSTV")){
                ListEventsFragment eventFragment = new ListEventsFragment();
                eventFragment.setLiveCatChannels(catChannels);
                getFragmentManager().beginTransaction().replace(R.id.list_channels_sports, eventFragment).commit();
                ((SportsTvActivity) getActivity()).updateCurrentEventFragment(eventFragment);
            }
        }
    }

    public void setTypeCat(String typeCat) {
        this.typeCat = typeCat;
    }

    /**
     * setupEventListeners runs before loadCategory so the listener is in place when the rows
     * appear; getActivity() is already attached during onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupEventListeners();
        loadCategory();
    }

    private void setupEventListeners() { // Manejador de eventos
        // Adiciona un oyente de clic al elemento de la fila
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadCategory(){
        String urlCat = "";

        try {
            if(typeCat.equals("LIVETV")){
                urlCat = "https://api.sportsapp.example/API_Android_Segura/cat_live.php?tv_region=" + typeRegion;
            }else if(typeCat.equals("SPORTSTV")){
                urlCat = "https://api.sportsapp.example/API_Android_Segura/cat_sports.php";
            }

            // The outer adapter holds rows; gridRowAdapter below holds the category items of the
            // single row.
            objectAdapter = new ArrayObjectAdapter(new ListRowPresenter());
            MyAsyncTaskObject myAsyncTaskObject = new MyAsyncTaskObject();
            myAsyncTaskObject.setContext(getActivity());
            // execute is followed straight by get(), so the JSON result is read before any row is
            // built; any exception raised on the way is caught below.
            JsonObject = myAsyncTaskObject.execute(urlCat).get();

            gridItemPresenter = new GridItemPresenter();
            List<LiveCatChannels> catChannels = LiveCatChannelsList.setupList(JsonObject);
            ArrayObjectAdapter gridRowAdapter = new ArrayObjectAdapter(gridItemPresenter);
            // An empty list adds no items but still sets an empty row, and the host's list
            // fragment keeps its default category.
            for (int i = 0; i < catChannels.size(); i++) {
                // Only index 0 is pushed to the host: with categories A, B and C the attached list
                // fragment is given A, while all three are added to the row.
                if(typeCat.equals("LIVETV") && i == 0){
                    ((CustomChannelsActivity) getActivity()).getChannelsFragment().setLiveCatChannels(catChannels.get(i));
                }else if(typeCat.equals("SPORTSTV") && i == 0){
                    ((SportsTvActivity) getActivity()).getListEventsFragment().setLiveCatChannels(catChannels.get(i));
                }
                gridRowAdapter.add(catChannels.get(i));
            }

            // A null header makes the row show without a title.
            objectAdapter.add(new ListRow(null, gridRowAdapter));
            setAdapter(objectAdapter);
        } catch (Exception e) {
            // On failure no adapter is set, so the fragment shows no rows.
            e.printStackTrace();
        }
    }

    /**
     * Renders each category as a plain text label sized in pixels: content width, 100 px high, 10
     * px padding left and right.
     */
    private class GridItemPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, GRID_ITEM_HEIGHT));
            // Both focus flags let the label take focus from a remote, which leanback needs to
            // report the click.
            view.setFocusable(true);
            int padding = 10;
            view.setPadding(padding, 0, padding, 0);
            view.setFocusableInTouchMode(true);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.canResolveTextAlignment();
            view.setBackgroundColor(getResources().getColor(R.color.transparent));
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // Only the category name is shown; the whole LiveCatChannels object is passed on when
            // the item is clicked.
            LiveCatChannels liveCatChannels = (LiveCatChannels) item;
            ((TextView) viewHolder.view).setText(liveCatChannels.getCategoria());
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }
}
