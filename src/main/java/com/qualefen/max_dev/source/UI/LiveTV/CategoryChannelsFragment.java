/*
 * Shows the content categories as one horizontal row of text cards in a Leanback rows view and
 * hands the chosen category to a sibling list fragment. The host must call setTypeCat and
 * setTypeRegion before the fragment is created, because onCreate immediately fetches the category
 * JSON, waits for it, parses it into LiveCatChannels and builds the adapter. typeCat picks both
 * the request endpoint and the host activity that gets cast: "LIVETV" expects
 * CustomChannelsActivity with a ChannelsFragment, and "SPORTSTV" expects SportsTvActivity with a
 * ListEventsFragment. Clicking a card swaps in a new list fragment for that category and reports
 * it to the host.
 */
package com.qualefen.max_dev.source.UI.LiveTV;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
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
import com.qualefen.max_dev.source.UI.SportsTv.ListEventsFragment;
import com.qualefen.max_dev.source.UI.SportsTv.SportsTvActivity;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;

import java.util.List;

import org.json.JSONObject;

public class CategoryChannelsFragment extends RowsFragment {

    private static final int GRID_ITEM_WIDTH = 250;
    private static final int GRID_ITEM_HEIGHT = 80;
    private JSONObject JsonObject = null;
    private GridItemPresenter gridItemPresenter;
    ArrayObjectAdapter objectAdapter;
    /**
     * Both default to empty, so the equals checks never see null unless a setter passes null; with
     * any other typeCat value a card click does nothing.
     */
    private String typeCat = "", typeRegion = "";

    public void setTypeRegion(String typeRegion) {
        this.typeRegion = typeRegion;
    }

    public void setTypeCat(String typeCat) {
        this.typeCat = typeCat;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupEventListeners();
        loadCategory();
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Blocks on get() until the JSON arrives, so onCreate does not return before the row exists.
     * Any failure is caught and printed, including a ClassCastException from a host of the wrong
     * type, and the fragment is then left without an adapter.
     */
    private void loadCategory() {
        try {
            // If typeCat matches neither known value, the URL stays empty and the request is still
            // made with it.
            String url = "";
            // leer categorias de tv
            if (typeCat.equals("LIVETV")) {
                // The region is appended unencoded as the tv_region query parameter, so it must
                // already be URL-safe.
                url = "https://api.example/API_Android_Segura/cat_live.php?tv_region=" + typeRegion;
            } else if (typeCat.equals("SPORTSTV")) {
                url = "https://api.example/API_Android_Segura/cat_sports.php";
            }

            objectAdapter = new ArrayObjectAdapter(new ListRowPresenter());
            MyAsyncTaskObject myAsyncTaskObject = new MyAsyncTaskObject();
            myAsyncTaskObject.setContext(getActivity());
            JsonObject = myAsyncTaskObject.execute(url).get();

            gridItemPresenter = new GridItemPresenter();

            List<LiveCatChannels> liveCatChannelsList = LiveCatChannelsList.setupList(JsonObject);
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(gridItemPresenter);
            // Only index 0 is pushed to the host's current list fragment, so that fragment opens
            // on the first category without a click; every category, including the first, also
            // becomes a card. An empty list pushes nothing and leaves the row empty.
            for (int i = 0; i < liveCatChannelsList.size(); i++) {
                if (typeCat.equals("LIVETV") && i == 0) {
                    ((CustomChannelsActivity) getActivity()).getChannelsFragment().setLiveCatChannels(liveCatChannelsList.get(0));
                } else if (typeCat.equals("SPORTSTV") && i == 0) {
                    ((SportsTvActivity) getActivity()).getListEventsFragment().setLiveCatChannels(liveCatChannelsList.get(0));
                }
                listRowAdapter.add(liveCatChannelsList.get(i));
            }

            // All cards share one ListRow with a null header, so the view shows a single untitled
            // row.
            objectAdapter.add(new ListRow(null, listRowAdapter));
            setAdapter(objectAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Presenter item
    private class GridItemPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Cards are plain TextViews, wrap-content wide and GRID_ITEM_HEIGHT pixels tall (80),
            // made focusable so D-pad navigation can land on them.
            TextView view = new TextView(parent.getContext());
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            GRID_ITEM_HEIGHT);
            view.setLayoutParams(layoutParams);
            view.setFocusable(true);
            view.setPadding(10, 0, 10, 0);
            view.setFocusableInTouchMode(true);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.canResolveTextAlignment();
            view.setBackgroundColor(getResources().getColor(R.color.transparent));
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // Every item must be a LiveCatChannels; the card text is its getCategoria value.
            LiveCatChannels liveCatChannels = (LiveCatChannels) item;
            ((TextView) viewHolder.view).setText(liveCatChannels.getCategoria());
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            // Each click builds a fresh fragment instead of reusing the current one and replaces
            // the container's content. It then tells the host, so later getChannelsFragment or
            // getListEventsFragment calls return the new instance.
            LiveCatChannels liveCatChannels = (LiveCatChannels) item;

            if (typeCat.equals("LIVETV")) {
                ChannelsFragment channelsFragment =  new ChannelsFragment();
                channelsFragment.setLiveCatChannels(liveCatChannels);
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.ChannelsFragment, channelsFragment)
                        .commit();
                ((CustomChannelsActivity) getActivity()).updateCurrentChannelsFragment(channelsFragment);
            } else if (typeCat.equals("SPORTSTV")) {
                ListEventsFragment listEventsFragment =  new ListEventsFragment();
                listEventsFragment.setLiveCatChannels(liveCatChannels);
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.list_channels_sports, listEventsFragment)
                        .commit();
                ((SportsTvActivity) getActivity()).updateCurrentEventFragment(listEventsFragment);
            }
        }
    }
}
