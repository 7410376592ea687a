/*
 * Fills detail text views with the data of either a movie or a series, whichever was set before
 * the view is created. The views are looked up in the hosting activity's layout, not in a layout
 * of the fragment's own. If both are set, the movie wins and the series is ignored. setMovie or
 * setSerie must be called before onCreateView runs, because the fields are read only there.
 */
package com.qualefen.max_dev.source.UI.GlobalViews;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Models.Movies.Movie;
import com.qualefen.max_dev.source.Models.Series.Serie;
import com.qualefen.max_dev.source.Utils.Utils;

public class DetailsHeaderFragment extends Fragment {

    private Movie movie;
    private Serie serie;

    public Movie getMovie() {
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public Serie getSerie() {
        return serie;
    }

    public void setSerie(Serie serie) {
        this.serie = serie;
    }



    TextView tvTitle;
    TextView tvDesc;
    TextView tvAnio, tvAudio, tvDuration;
    TextView tvClasificacionMovie,tvGenerosMovie;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        // findViewById runs on the activity, so the activity's content view must already hold
        // these ids when the fragment creates its view, or each lookup returns null and setText
        // throws.
        tvTitle = getActivity().findViewById(R.id.tvTitleMovie);
        tvDesc = getActivity().findViewById(R.id.tvDescMovie);
        tvAnio = getActivity().findViewById(R.id.tvYearMovie);
        tvAudio = getActivity().findViewById(R.id.tvLenguageMovie);
        tvDuration = getActivity().findViewById(R.id.tvDurationMovie);
        tvClasificacionMovie = getActivity().findViewById(R.id.tvClasificacionMovie);
        tvGenerosMovie = getActivity().findViewById(R.id.tvGenerosMovie);

        if(movie != null){
            tvTitle.setText(movie.getTitle());
            tvDesc.setText("Sinopsis: "+movie.getDescription());
            tvAnio.setText("Año: "+movie.getAnio());
            tvDuration.setText("Duración: "+Utils.toHours(movie.getDuracion()));
            tvAudio.setText("Audio: "+movie.getAudio());
            tvClasificacionMovie.setText("Clasificación: "+movie.getClasificacion());
            tvGenerosMovie.setText(Utils.cleanCategories(movie.getGeneros()));
        }else if(serie != null){
            tvTitle.setText(serie.getTitle());
            tvDesc.setText("Sinopsis: "+serie.getSinopsis());
            tvAnio.setText("Año: "+serie.getAnio());
            // A series has no duration, so the duration view shows the season count instead, and
            // the audio view keeps whatever text the layout gave it.
            tvDuration.setText("Temporadas: "+serie.getTemporadas());
            tvClasificacionMovie.setText("Clasificación: "+serie.getClasificacion());
            tvGenerosMovie.setText(Utils.cleanCategories(serie.getGeneros()));
        }

        // The returned view is an empty TextView, because all visible output went into the
        // activity's own views above.
        return new TextView(getActivity());
    }


}
