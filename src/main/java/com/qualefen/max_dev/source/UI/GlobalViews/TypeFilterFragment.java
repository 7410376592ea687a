/*
 * Shows a grid of filter tiles for one content section and opens the matching browsing screen when
 * a tile is clicked. The section is a drawable resource id read from the hosting activity's
 * "TypeContent" intent extra, and each tile is also a drawable id rendered by PrincipalPresenter.
 * loadFilters switches on that id to pick the window background and the tiles. The click listener
 * checks the locally stored user, then switches on the same section id and on the clicked tile's
 * id to build an Intent. That Intent carries extras such as "TypeContent", "TypeFilter", a
 * "Category" endpoint URL or "CVE_TIPO_CONTENIDO". Some tiles reopen TypeFilterActivity with a new
 * section id, which nests one menu inside another.
 */
package com.qualefen.max_dev.source.UI.GlobalViews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import android.util.Log;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.DB.DbHelper;
import com.qualefen.max_dev.source.Models.User.User;
import com.qualefen.max_dev.source.Presenter.PrincipalPresenter;
import com.qualefen.max_dev.source.UI.AdultsLive.AdultsLiveActivity;
import com.qualefen.max_dev.source.UI.BasicView.BasicActivity;
import com.qualefen.max_dev.source.UI.CustomView.CustomActivity;
import com.qualefen.max_dev.source.UI.KidsTV.KidsTvActivity;
import com.qualefen.max_dev.source.UI.LiveTV.CustomChannelsActivity;
import com.qualefen.max_dev.source.Utils.Utils;
import com.qualefen.max_dev.source.Utils.Constantes;

import java.util.Timer;

public class TypeFilterFragment extends VerticalGridSupportFragment {

    private static final String TAG = "TypeFilterFragment";
    /**
     * With eight columns, every section here fits on one row; the largest, movies, adds seven
     * tiles.
     */
    private static final int NUM_COLUMNS = 8;
    /**
     * Created with the fragment and cancelled in onDestroy.
     */
    private Timer mBackgroundTimer = new Timer();
    /**
     * Holds the drawable id of the section being shown. It defaults to 0 when the extra is absent,
     * and since resource ids are never 0, no case in loadFilters or the click listener matches:
     * the grid stays empty and clicks start nothing.
     */
    private int TypeContent;
    DbHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Because the value comes from the activity's intent, whoever starts the host activity
        // must put this extra, as the click listener does when it reopens TypeFilterActivity.
        TypeContent = getActivity().getIntent().getIntExtra("TypeContent", 0);
        dbHelper = new DbHelper(getActivity());

        // The entrance transition is only prepared on a fresh start; on a restore from saved state
        // it is skipped, while setupElements still posts its start.
        if (savedInstanceState == null) prepareEntranceTransition();
        // TypeContent is read before these calls because loadFilters switches on it; the grid
        // presenter is set before loadFilters hands over the adapter.
        setupElements();
        setupEventListeners();
        loadFilters();

    }

    public void setupElements() {
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);

        // The no-argument Handler binds to the calling thread's looper; onCreate runs on the main
        // thread, so the delayed call runs there too.
        Handler handler = new Handler();
        // Ends the entrance transition after 500 ms. By then loadFilters has already filled the
        // adapter synchronously in the same onCreate.
        handler.postDelayed(this::startEntranceTransition, 500);

    }

    private void setupEventListeners() {
        // One listener instance serves every tile and branches on the section and the tile id.
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling discards any scheduled tasks; a cancelled Timer cannot be scheduled again.
        if (mBackgroundTimer != null) {
            Log.d(TAG, "onDestroy: " + mBackgroundTimer.toString());
            mBackgroundTimer.cancel();
        }


    }

    private void loadFilters() {

        // The adapter's items are Integer drawable ids, and PrincipalPresenter renders each one as
        // a tile.
        PrincipalPresenter principalPresenter = new PrincipalPresenter(getActivity());
        ArrayObjectAdapter gridRowAdapter = new ArrayObjectAdapter(principalPresenter);

        // Each case sets the hosting window's background and adds the section's tiles. A value
        // matching no case adds nothing, so the adapter set below is empty.
        switch (TypeContent) {

            // These three regional tiles map to CVE_TIPO_CONTENIDO codes in the click listener.
            case R.drawable.livetv:

                //****FONDO******
                getActivity().getWindow().setBackgroundDrawableResource(R.drawable.livetv_fondo);

                //******FILTROS******
                gridRowAdapter.add(R.drawable.latinos);
                gridRowAdapter.add(R.drawable.usa_uk);
                gridRowAdapter.add(R.drawable.puerto_rico);

                break;

            // Has two tiles: live channels and videos.
            case R.drawable.adultos:

                //****FONDO******
                getActivity().getWindow().setBackgroundDrawableResource(R.drawable.xxx_fondo);

                //******FILTROS******
                gridRowAdapter.add(R.drawable.alive_tv);
                gridRowAdapter.add(R.drawable.avideos);

                break;

            // The movies and series drawables double as tile ids here and as section ids
            // elsewhere. The click listener tells them apart only by TypeContent, so this
            // section's clicks go to favourites and not to the movie or series menus.
            case R.drawable.favoritos:

                //****FONDO******
                getActivity().getWindow().setBackgroundDrawableResource(R.drawable.fondos_favoritos);

                //******FILTROS******
                gridRowAdapter.add(R.drawable.movies);
                gridRowAdapter.add(R.drawable.series);

                break;

            // The kpeliculas tile reopens this screen with kpeliculas as the section, giving the
            // case below.
            case R.drawable.kids:

                //****FONDO******
                getActivity().getWindow().setBackgroundDrawableResource(R.drawable.kids_fondo);

                //******FILTROS******
                gridRowAdapter.add(R.drawable.klive_tv);
                gridRowAdapter.add(R.drawable.kpeliculas);
                gridRowAdapter.add(R.drawable.kseries);

                break;

            // Sub-menu reached from the kids section, with one language tile each for Spanish and
            // English.
            case R.drawable.kpeliculas:

                //****FONDO******
                getActivity().getWindow().setBackgroundDrawableResource(R.drawable.kids_fondo);

                //******FILTROS******
                gridRowAdapter.add(R.drawable.mespaniol);
                gridRowAdapter.add(R.drawable.mingles);

                break;

            // Of these seven tiles, moscares and sagas open further sub-menus; the other five open
            // CustomActivity directly.
            case R.drawable.movies:

                //****FONDO******
                getActivity().getWindow().setBackgroundDrawableResource(R.drawable.peliculas_fonfo);

                //******FILTROS******
                gridRowAdapter.add(R.drawable.mpor_anio);
                gridRowAdapter.add(R.drawable.mpor_categoria);
                gridRowAdapter.add(R.drawable.mespaniol);
                gridRowAdapter.add(R.drawable.mingles);
                gridRowAdapter.add(R.drawable.mabecedario);
                gridRowAdapter.add(R.drawable.moscares);
                gridRowAdapter.add(R.drawable.sagas);

                break;

            // The Oscars and sagas sub-menus show the same two language tiles. The click listener
            // separates them by TypeContent, giving different TypeFilter values and URLs.
            case R.drawable.moscares:

                //****FONDO******
                getActivity().getWindow().setBackgroundDrawableResource(R.drawable.peliculas_fonfo);

                //******FILTROS******
                gridRowAdapter.add(R.drawable.mespaniol);
                gridRowAdapter.add(R.drawable.mingles);
                break;

            case R.drawable.sagas:

                //****FONDO******
                getActivity().getWindow().setBackgroundDrawableResource(R.drawable.peliculas_fonfo);

                //******FILTROS******
                gridRowAdapter.add(R.drawable.mespaniol);
                gridRowAdapter.add(R.drawable.mingles);
                break;

            // Two of these tiles, sactualizadas and smas_populares, open BasicActivity without a
            // Category; the other three open CustomActivity with one.
            case R.drawable.series:

                //****FONDO******
                getActivity().getWindow().setBackgroundDrawableResource(R.drawable.series_fondo);

                //******FILTROS******
                gridRowAdapter.add(R.drawable.sactualizadas);
                gridRowAdapter.add(R.drawable.spor_anio);
                gridRowAdapter.add(R.drawable.spor_categoria);
                gridRowAdapter.add(R.drawable.sabecedario);
                gridRowAdapter.add(R.drawable.smas_populares);

                break;
        }
        // The adapter is set even when no case matched, which leaves an empty grid.
        setAdapter(gridRowAdapter);

    }


    /**
     * This non-static inner class reads the outer fragment's TypeContent and getActivity on every
     * click.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            // The user is reloaded from local storage on each click. When confirmUserLocal rejects
            // it, no screen opens and only the error toast below is shown.
            User user = Utils.loadUsser(getActivity());

            if (Utils.confirmUserLocal(user)) {

                switch (TypeContent) {

                    case R.drawable.livetv:

                        // Unlike the other sections, startActivity runs after the inner switch, so
                        // every tile in this section opens CustomChannelsActivity.
                        Intent intentType = new Intent(getActivity(), CustomChannelsActivity.class);

                        // The cast unboxes the Integer item added in loadFilters; an item of any
                        // other type would throw ClassCastException.
                        switch ((int) item) {

                            case R.drawable.latinos:

                                // The codes are passed as strings, not ints.
                                intentType.putExtra("CVE_TIPO_CONTENIDO", "6");
                                break;

                            case R.drawable.usa_uk:

                                intentType.putExtra("CVE_TIPO_CONTENIDO", "10");
                                break;

                            case R.drawable.puerto_rico:


                                intentType.putExtra("CVE_TIPO_CONTENIDO", "11");
                                break;
                        }
                        startActivity(intentType);

                        break;

                    case R.drawable.movies:

                        Intent intentMovies = new Intent(getActivity(), CustomActivity.class);
                        // TypeContent is set for every movie tile, but each case starts the intent
                        // itself, so the Oscars and sagas tiles never launch it.
                        intentMovies.putExtra("TypeContent", Constantes.MOVIES);

                        switch ((int) item) {

                            case R.drawable.mespaniol:

                                intentMovies.putExtra("TypeFilter", Constantes.ONLY_ESP);
                                // Category holds the endpoint URL the target screen uses for this
                                // filter, and TypeFilter holds the matching constant.
                                intentMovies.putExtra("Category", "https://media.example/API_Android_Segura/movies_cat.php?type=esp");
                                startActivity(intentMovies);

                                break;

                            case R.drawable.mingles:

                                intentMovies.putExtra("TypeFilter", Constantes.ONLY_ENG);
                                intentMovies.putExtra("Category", "https://media.example/API_Android_Segura/movies_cat.php?type=ing");
                                startActivity(intentMovies);

                                break;

                            case R.drawable.mpor_anio:

                                intentMovies.putExtra("TypeFilter", Constantes.YEAR);
                                intentMovies.putExtra("Category", "https://media.example/API_Android_Segura/cat_movies_anios.php");
                                startActivity(intentMovies);

                                break;

                            case R.drawable.mpor_categoria:

                                intentMovies.putExtra("TypeFilter", Constantes.CATEGORY);
                                intentMovies.putExtra("Category", "https://media.example/API_Android_Segura/movies_cat.php?type=categoria");
                                startActivity(intentMovies);

                                break;

                            case R.drawable.mabecedario:

                                intentMovies.putExtra("TypeFilter", Constantes.ABC);
                                intentMovies.putExtra("Category", "https://media.example/API_Android_Segura/movies_cat.php?type=abc");
                                startActivity(intentMovies);

                                break;

                            case R.drawable.moscares:

                                // Opens a new TypeFilterActivity whose fragment reads moscares as
                                // its section, so loadFilters shows the language sub-menu and
                                // clicks go to the moscares case below.
                                Intent intent = new Intent(getActivity(), TypeFilterActivity.class);
                                intent.putExtra("TypeContent", R.drawable.moscares);
                                startActivity(intent);

                                break;

                            case R.drawable.sagas:

                               // This reuses the variable declared in the moscares case, because
                               // all cases of one switch share a single block scope. It must be
                               // assigned again here, since that earlier declaration did not run
                               // on this path.
                               intent = new Intent(getActivity(), TypeFilterActivity.class);
                                intent.putExtra("TypeContent", R.drawable.sagas);
                                startActivity(intent);

                                break;

                        }
                        break;

                    case R.drawable.series:

                        // Two intents are prepared up front: BasicActivity for the list tiles that
                        // need no Category, and CustomActivity for the year, category and
                        // alphabetical tiles.
                        Intent intentSeries = new Intent(getActivity(), BasicActivity.class);
                        intentSeries.putExtra("TypeContent", Constantes.SERIES);

                        Intent intentSeriesC = new Intent(getActivity(), CustomActivity.class);
                        intentSeriesC.putExtra("TypeContent", Constantes.SERIES);

                        switch ((int) item) {

                            case R.drawable.sactualizadas:

                                // Only TypeFilter selects what BasicActivity shows; no Category
                                // URL is passed.
                                intentSeries.putExtra("TypeFilter", Constantes.SERIES_ACTUALIZADAS);
                                startActivity(intentSeries);

                                break;

                            case R.drawable.spor_anio:

                                intentSeriesC.putExtra("TypeFilter", Constantes.YEAR);
                                intentSeriesC.putExtra("Category", "https://media.example/API_Android_Segura/cat_series.php?type=poranio");
                                startActivity(intentSeriesC);

                                break;

                            case R.drawable.spor_categoria:

                                intentSeriesC.putExtra("TypeFilter", Constantes.CATEGORY);
                                intentSeriesC.putExtra("Category", "https://media.example/API_Android_Segura/cat_series.php");
                                startActivity(intentSeriesC);
                                break;

                            case R.drawable.sabecedario:

                                intentSeriesC.putExtra("TypeFilter", Constantes.ABC);
                                intentSeriesC.putExtra("Category", "https://media.example/API_Android_Segura/cat_series.php?type=porabc");
                                startActivity(intentSeriesC);

                                break;
                            case R.drawable.smas_populares:

                                intentSeries.putExtra("TypeFilter", Constantes.SERIES_MAS_POPULARES);
                                startActivity(intentSeries);

                                break;
                        }
                        break;

                    case R.drawable.adultos:

                        switch ((int) item) {
                            case R.drawable.avideos:


                                // This inner switch is a new block, so the name intent can be
                                // declared again here.
                                Intent intent = new Intent(getActivity(), CustomActivity.class);
                                intent.putExtra("TypeContent", Constantes.ADULTOS);
                                intent.putExtra("TypeFilter", Constantes.ADULTOS_VIDEOS);
                                intent.putExtra("Category", "https://media.example/API_Android_Segura/movies_cat.php?type=xxx");
                                startActivity(intent);
                                break;

                            case R.drawable.alive_tv:

                                // Live adult channels open with no extras.
                                Intent intentCLive = new Intent(getActivity(), AdultsLiveActivity.class);
                                startActivity(intentCLive);

                                break;
                        }
                        break;

                    case R.drawable.favoritos:

                        //ENVIAMOS USUARIO QUE YA FUE AUTORIZADO
                        Utils.USUARIO.setUserName(user.getUserName());
                        Utils.USUARIO.setPassword(user.getPassword());

                        switch ((int) item) {
                            case R.drawable.movies:

                                Intent intentMoviesFav = new Intent(getActivity(), BasicActivity.class);
                                intentMoviesFav.putExtra("TypeFilter", Constantes.MOVIES_FAVORITOS);
                                intentMoviesFav.putExtra("TypeContent", Constantes.MOVIES);
                                startActivity(intentMoviesFav);

                                break;

                            case R.drawable.series:

                                Intent intentSeriesFav = new Intent(getActivity(), BasicActivity.class);
                                // Series favourites reuse the MOVIES_FAVORITOS filter and differ
                                // from movie favourites only by TypeContent SERIES.
                                intentSeriesFav.putExtra("TypeFilter", Constantes.MOVIES_FAVORITOS);
                                intentSeriesFav.putExtra("TypeContent", Constantes.SERIES);
                                startActivity(intentSeriesFav);

                                break;
                        }

                        break;

                    case R.drawable.kids:

                        // Used only by the kseries tile; the other two kids tiles build their own
                        // intents.
                        Intent intentKitsC = new Intent(getActivity(), BasicActivity.class);

                        switch ((int) item) {

                            case R.drawable.klive_tv:

                                Intent intentLive = new Intent(getActivity(), KidsTvActivity.class);

                                startActivity(intentLive);

                                break;


                            case R.drawable.kpeliculas:

                                // Reopens this screen with kpeliculas as the section, so the
                                // language tiles appear and clicks go to the kpeliculas case.
                                Intent intent = new Intent(getActivity(), TypeFilterActivity.class);
                                intent.putExtra("TypeContent", R.drawable.kpeliculas);
                                startActivity(intent);

                                break;


                            case R.drawable.kseries:

                                intentKitsC.putExtra("TypeFilter", Constantes.KIDS_SERIES);
                                intentKitsC.putExtra("TypeContent", Constantes.SERIES);
                                startActivity(intentKitsC);

                                break;
                        }
                        break;

                    case R.drawable.kpeliculas:

                        // Kids movies open BasicActivity with a language-specific TypeFilter and
                        // no Category URL.
                        Intent intentKitsCC = new Intent(getActivity(), BasicActivity.class);
                        switch ((int) item) {

                            case R.drawable.mespaniol:

                                intentKitsCC.putExtra("TypeContent", Constantes.MOVIES);
                                intentKitsCC.putExtra("TypeFilter", Constantes.KIDS_MOVIES_ESP);
                                startActivity(intentKitsCC);

                                break;
                            case R.drawable.mingles:

                                intentKitsCC.putExtra("TypeContent", Constantes.MOVIES);
                                intentKitsCC.putExtra("TypeFilter", Constantes.KIDS_MOVIES_ENG);
                                startActivity(intentKitsCC);

                                break;
                        }

                        break;

                    case R.drawable.moscares:

                        // Oscar movies open CustomActivity. Each language tile gets its own
                        // TypeFilter constant and a URL with a matching lang parameter.
                        Intent intentCustom = new Intent(getActivity(), CustomActivity.class);
                        intentCustom.putExtra("TypeContent", Constantes.MOVIES);

                        switch ((int) item) {

                            case R.drawable.mespaniol:

                                intentCustom.putExtra("TypeFilter", Constantes.OSCARES_ESP);
                                intentCustom.putExtra("Category", "https://media.example/API_Android_Segura/movies_cat.php?type=oscares&lang=esp");
                                startActivity(intentCustom);

                                break;
                            case R.drawable.mingles:

                                intentCustom.putExtra("TypeFilter", Constantes.OSCARES_ENG);
                                intentCustom.putExtra("Category", "https://media.example/API_Android_Segura/movies_cat.php?type=oscares&lang=eng");
                                startActivity(intentCustom);

                                break;
                        }

                        break;

                    case R.drawable.sagas:

                        // Saga movies are built the same way as the Oscars case: one TypeFilter
                        // and one lang-tagged URL per language tile.
                        Intent intentSagas = new Intent(getActivity(), CustomActivity.class);
                        intentSagas.putExtra("TypeContent", Constantes.MOVIES);

                        switch ((int) item) {

                            case R.drawable.mespaniol:

                                intentSagas.putExtra("TypeFilter", Constantes.SAGAS_ESP);
                                intentSagas.putExtra("Category", "https://media.example/API_Android_Segura/movies_cat.php?type=sagas&lang=esp");
                                startActivity(intentSagas);

                                break;
                            case R.drawable.mingles:

                                intentSagas.putExtra("TypeFilter", Constantes.SAGAS_ENG);
                                intentSagas.putExtra("Category", "https://media.example/API_Android_Segura/movies_cat.php?type=sagas&lang=eng");
                                startActivity(intentSagas);

                                break;
                        }

                        break;

                }

            } else {
                // Reached only when the locally stored user fails confirmUserLocal.
                Utils.showToast(getActivity(), Utils.MESSAGE_ERROR);
            }

        }
    }

}
