/*
 * Fetches a JSON catalogue of movies or series from a URL built from the content type, filter and
 * category, and lays the items out as untitled Leanback rows of cards. Selecting a card swaps a
 * details header fragment into the hosting activity and, after a short timer, loads that item's
 * image as the window background; clicking opens a detail screen when the local user check passes.
 * The setters must run before onActivityCreated's delayed getData fires, since they feed the URL
 * and decide which loader runs. mBackgroundUri is shared state: the selection task and onResume
 * write it, and the timer task reads it when it fires.
 */
package com.qualefen.max_dev.source.UI.CustomView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Models.Categories.Category;
import com.qualefen.max_dev.source.Models.Movies.Movie;
import com.qualefen.max_dev.source.Models.MovieList;
import com.qualefen.max_dev.source.Models.Series.Serie;
import com.qualefen.max_dev.source.Models.Series.SeriesList;
import com.qualefen.max_dev.source.Presenter.CardPresenter;
import com.qualefen.max_dev.source.UI.BasicView.BasicActivity;
import com.qualefen.max_dev.source.UI.GlobalViews.DetailsHeaderFragment;
import com.qualefen.max_dev.source.UI.Movies.DetailsMovieActivity;
import com.qualefen.max_dev.source.UI.Series.CustomSerieActivity;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;
import com.qualefen.max_dev.source.Utils.Utils;
import com.qualefen.max_dev.source.Utils.Constantes;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CustomRowsFragment extends RowsFragment {
    private static final String TAG = "MovieFragment";

    private Category category;
    private WeakReference<Activity> mActivityWeakReference;

    /**
     * Replaced by the result of getData's fetch, so a value given through setJsonObject only lasts
     * until that fetch completes.
     */
    private JSONObject JsonObject = null;

    private Timer mBackgroundTimer;
    /**
     * Read only when the timer task actually runs, so the last value written before the delay
     * expires wins.
     */
    private String mBackgroundUri;

    private final Handler mHandler = new Handler();
    private BackgroundManager mBackgroundManager = null;
    /**
     * Milliseconds between a selection or resume and the background change.
     */
    private static final int BACKGROUND_UPDATE_DELAY = 100;

    private DisplayMetrics mMetrics;
    ProgressBar pbLoading;
    /**
     * Milliseconds that onActivityCreated waits before calling getData.
     */
    private final int DURATION = 500;
    private boolean isCustomActivity = false;
    DetailsHeaderFragment detailsFragment;
    CardPresenter cardPresenter;
    ArrayObjectAdapter rowsAdapter;
    private String TypeFilter = "";
    /**
     * Set to the clicked item's image URL so onResume can restore that background after returning
     * from the detail screen; it is null until the first click.
     */
    private String urlImageResume;
    /**
     * Only the movies, adult and series constants load rows; any other value leaves the adapter
     * unset, though the progress bar is still hidden and the padding applied.
     */
    private String TypeContent = "";

    public void setTypeFilter(String typeFilter) {
        TypeFilter = typeFilter;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setJsonObject(JSONObject jsonObject) {
        JsonObject = jsonObject;
    }

    public void setTypeContent(String typeContent) {
        TypeContent = typeContent;
    }


    public void setCustomActivity(boolean customActivity) {
        isCustomActivity = customActivity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);

        // The progress bar belongs to the hosting activity's layout, so the activity must contain
        // a view with this id or the next calls throw.
        pbLoading = getActivity().findViewById(R.id.pbLoading);
        prepareBackgroundManager();

        pbLoading.setVisibility(View.VISIBLE);
        // The Handler is created on the main thread, so getData and its blocking fetch also run
        // there after the delay.
        new Handler().postDelayed(
                this::getData,
                DURATION);
        setupEventListeners();
    }

    @Override
    public void setExpand(boolean expand) {
        // The argument is ignored and true is always passed, so rows stay expanded whatever
        // callers request.
        super.setExpand(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fills mMetrics, which updateBackground later reads for the target bitmap size. Any exception
     * is only printed, which leaves those fields unset.
     */
    private void prepareBackgroundManager() {
        try {
            mActivityWeakReference = new WeakReference<>(getActivity());
            mBackgroundManager = BackgroundManager.getInstance(getActivity());
            if (!mBackgroundManager.isAttached()) {
                mBackgroundManager.attach(getActivity().getWindow());
            }

            ContextCompat.getDrawable(getActivity(), R.drawable.grid_bg);
            mMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is nulled only when a timer exists; that makes a still-pending Glide
        // callback skip setBitmap.
        if (mBackgroundTimer != null) {
            Log.d(TAG, "onDestroy: " + mBackgroundTimer.toString());
            mBackgroundTimer.cancel();
            mBackgroundManager = null;
        }
    }

    public void getData() {
        try {
            String url = Utils.createURL(TypeContent, TypeFilter, category);
            MyAsyncTaskObject t = new MyAsyncTaskObject();
            t.setContext(getActivity());
            // get() makes this thread wait for the task's result; interrupted or failed tasks, and
            // a filter that needs a category when none came, land in the catch below, which hides
            // the progress bar.
            JsonObject = t.execute(url).get();
            if (TypeContent.equals(Constantes.MOVIES)||TypeContent.equals(Constantes.ADULTOS)) {
                loadMovies();
            } else if (TypeContent.equals(Constantes.SERIES)) {
                loadSeries();
            }
            pbLoading.setVisibility(View.INVISIBLE);
            // Runs after the rows are set, because it needs getView to be non-null.
            setCustomPadding();
        } catch (Exception e) {
            e.printStackTrace();
            pbLoading.setVisibility(View.INVISIBLE);
        }
    }

    public void loadMovies() {
        if (JsonObject != null) {
            rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
            cardPresenter = new CardPresenter();
            List<Movie> movies = MovieList.setupMovies(JsonObject);
            int i, j;
            // Rows hold up to j cards and the row count is size / j rounded up; with 9 or fewer items
            // j equals the size, so 7 movies give one row of 7, 12 give rows of 10 and 2, and 20
            // give 2 rows of 10.
            j = movies.size() <= 9 ? movies.size() : 10;
            i = 0;
            // l is only a divisor for pushing k out of range once the last item is placed; for 5
            // movies l is 5, so k becomes 1 and the outer loop stops after one row.
            int l = movies.size()<=9?movies.size():9;
            // an empty list yields no rows
            for (int k = 0; l > 0 && k < (movies.size() + j - 1) / j; k++) {
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
                for (int m = 0; m < j; m++) {
                    listRowAdapter.add(movies.get(i));
                    i++;
                    if (i == movies.size()) {
                        // Once the last item is placed, k and m are pushed past their bounds so
                        // both loops end and this partial row is still added below.
                        k = movies.size() / l;
                        m = j;
                    }
                }

                // A null header means the rows show no titles.
                rowsAdapter.add(new ListRow(null, listRowAdapter));
            }
            // Replaces the whole adapter, so a repeated call rebuilds every row rather than
            // appending.
            setAdapter(rowsAdapter);
        }
    }


    /**
     * Uses the same row layout as loadMovies, applied to Serie items parsed from the same JSON
     * field.
     */
    public void loadSeries() {
        if (JsonObject != null) {
            rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
            cardPresenter = new CardPresenter();
            List<Serie> series = SeriesList.setupSeries(JsonObject);
            int i, j;
            j = series.size() <= 9 ? series.size() : 10;
            i = 0;
            int l = series.size()<=9?series.size():9;
            // an empty list yields no rows
            for (int k = 0; l > 0 && k < (series.size() + j - 1) / j; k++) {
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
                for (int m = 0; m < j; m++) {
                    listRowAdapter.add(series.get(i));
                    i++;
                    if (i == series.size()) {
                        k = series.size() / l;
                        m = j;
                    }
                }

                rowsAdapter.add(new ListRow(null, listRowAdapter));
            }
            setAdapter(rowsAdapter);
        }
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }


    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            try {
                // Each selection starts a new task, so rapid moves may run several tasks. Their
                // header swaps land in completion order, but the timer restart lets only the last
                // background change within 100 ms go through.
                new MyAsyncTask().execute(item);

            } catch (Exception ex) {
                Utils.showToast(getActivity(), ex.getMessage());
            }
        }
    }


    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            // Both item types are gated by this local user check; when it fails, only a toast is
            // shown and nothing opens.
            boolean flag = Utils.confirmUserLocal(Utils.loadUsser(getActivity()));
            if (flag) {
                if (item instanceof Movie) {
                    Movie movie = (Movie) item;
                    urlImageResume = movie.getBackgroundImageUrl();
                    Log.d(TAG, "Item: " + item.toString());
                    Intent intent = new Intent(getActivity(), DetailsMovieActivity.class);
                    intent.putExtra("Movie", movie);

                    // The cast assumes CardPresenter builds ImageCardView cards. The main image is
                    // shared under the name "hero" for the transition into the movie detail
                    // screen.
                    Bundle bundle =
                            ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                    ((ImageCardView) itemViewHolder.view).getMainImageView(),
                                    "hero")
                                    .toBundle();
                    getActivity().startActivity(intent, bundle);
                } else if (item instanceof Serie) {
                    Serie serie = (Serie) item;
                    // Series restore the card image on resume, whereas movies use their background
                    // image.
                    urlImageResume = serie.getCardImageUrl();
                    Intent intent = new Intent(getActivity(), CustomSerieActivity.class);
                    intent.putExtra("Serie", serie);
                    // Series open through the fragment's startActivity with no shared element
                    // transition.
                    startActivity(intent);
                }
            } else {
                Utils.showToast(getActivity(), Utils.MESSAGE_ERROR);
            }
        }
    }

    /**
     * Runs on the Timer's own thread, so it posts to mHandler, created on the main thread, which
     * then performs the Glide and BackgroundManager work.
     */
    private class UpdateBackgroundTask extends TimerTask {

        @Override
        public void run() {
            mHandler.post(() -> updateBackground(mBackgroundUri));
        }
    }

    /**
     * Loads the URI as a screen-sized, center-cropped bitmap and hands it to the background
     * manager when ready, falling back to a fixed drawable on error. The load is skipped once the
     * activity has been collected.
     */
    private void updateBackground(String uri) {
        int width = mMetrics.widthPixels;
        int height = mMetrics.heightPixels;
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.fondos_dentro_livetv)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        if(mActivityWeakReference.get()!=null) {
            Glide.with(mActivityWeakReference.get())
                    .asBitmap()
                    .load(uri)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>(width, height) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (mBackgroundManager != null) mBackgroundManager.setBitmap(resource);
                        }
                    });
        }

        // Cancels the timer after each update, so every scheduled task fires at most once.
        if (mBackgroundManager != null) {
            mBackgroundTimer.cancel();
        }
    }

    /**
     * Cancelling any pending timer before scheduling makes this a debounce: selecting A and then B
     * within 100 ms cancels A's task and only B's background loads.
     */
    private void startBackgroundTimer() {
        if (null != mBackgroundTimer) {
            mBackgroundTimer.cancel();
        }
        mBackgroundTimer = new Timer();
        mBackgroundTimer.schedule(new UpdateBackgroundTask(), BACKGROUND_UPDATE_DELAY);
    }


    /**
     * Left padding is -24 dp, pulling the rows left, and right padding is 48 dp. The bottom value
     * is passed without dp conversion.
     */
    private void setCustomPadding() {
        int left_padding = -24;
        int top_padding = 0;
        int right_padding = 48;
        int bottom_padding = 0;
        getView().setPadding(Utils.dpToPx(left_padding, getActivity()), Utils.dpToPx(top_padding, getActivity()), Utils.dpToPx(right_padding, getActivity()), bottom_padding);
    }

    /**
     * Same padding as setCustomPadding, except for a wider 200 dp right edge.
     */
    public void refresh() {
        int left_padding = -24;
        int top_padding = 0;
        int right_padding = 200;
        int bottom_padding = 0;
        getView().setPadding(Utils.dpToPx(left_padding, getActivity()), Utils.dpToPx(top_padding, getActivity()), Utils.dpToPx(right_padding, getActivity()), bottom_padding);


    }


    /**
     * doInBackground builds the header fragment, records the background URI and restarts the timer
     * off the main thread. onPostExecute then commits the fragment on the main thread.
     */
    class MyAsyncTask extends AsyncTask<Object, Object, String> {
        @Override
        protected String doInBackground(Object... objects) {
            detailsFragment = new DetailsHeaderFragment();
            // An item that is neither a Movie nor a Serie still leaves a fresh, empty header
            // fragment that onPostExecute swaps in.
            if (objects[0] instanceof Movie) {
                Movie movie = (Movie) objects[0];
                detailsFragment.setMovie(movie);
                mBackgroundUri = movie.getBackgroundImageUrl();
                startBackgroundTimer();
            } else if (objects[0] instanceof Serie) {
                Serie serie = (Serie) objects[0];
                detailsFragment.setSerie(serie);
                mBackgroundUri = serie.getCardImageUrl();
                startBackgroundTimer();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The flag picks both the container id and the cast, so the host must be a
            // CustomActivity when it is set and a BasicActivity otherwise, or the cast throws.
            if (isCustomActivity) {
                getFragmentManager().beginTransaction().replace(R.id.detailsMovie, detailsFragment).commit();
                ((CustomActivity) getActivity()).updateCurrentDetailsFragment(detailsFragment);
            } else {
                getFragmentManager().beginTransaction().replace(R.id.detailsBasicActivity, detailsFragment).commit();

                ((BasicActivity) getActivity()).updateCurrentDetailsFragment(detailsFragment);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the background of the last clicked item when returning to this screen.
        mBackgroundUri = urlImageResume;
        startBackgroundTimer();
    }
}
