/*
 * Shows a fullscreen details page for the "Movie" extra, read once in onCreate. It fills the text
 * views, and Glide loads the poster with no_poster as the fallback and a center-cropped backdrop.
 * Play starts ExoPlayerActivity with "isSerie" set to false and the same movie. Add to favorites
 * builds a Utils and calls insertFav with the id, the type fragment and the title.
 */
package com.qualefen.max_dev.source.UI.Movies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.ExoPlayer.ExoPlayerActivity;
import com.qualefen.max_dev.source.Models.Movies.Movie;
import com.qualefen.max_dev.source.Utils.Utils;

/**
 * Shows the data of the "Movie" extra; the poster is the shared element "hero".
 */
public class DetailsMovieActivity extends Activity {

    /**
     * Created anew on each favorites click, not in onCreate.
     */
    private Utils utils;
    private Movie movie;
    private final String type = "&t=1"; //content type value used when inserting favorites
    ImageView imgPosterMovie, imgBackgroundMovie;
    TextView tvTitle, tvInfo, tvGeneros, tvSinopsis, tvDirector, tvReparto;
    Button btnPlayMovie, btnAddFavorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_details_movie);

        // Without a "Movie" extra this is null, and the first getter call below throws.
        movie = (Movie) getIntent().getSerializableExtra("Movie");

        imgPosterMovie = findViewById(R.id.imgPosterDetailsMovie);
        imgBackgroundMovie = findViewById(R.id.imgBackgroundDetailsMovie);
        tvTitle = findViewById(R.id.tvTitleDetailsMovie);
        tvInfo = findViewById(R.id.tvInfoDetailsMovie);
        tvGeneros = findViewById(R.id.tvGenerosDetailsMovie);
        tvSinopsis = findViewById(R.id.tvSinopsisDetailsMovie);
        tvDirector = findViewById(R.id.tvDirectorDetailsMovie);
        tvReparto = findViewById(R.id.tvRepartoDetailsMovie);
        btnPlayMovie = findViewById(R.id.btnPlayMovie);
        btnAddFavorites = findViewById(R.id.btnAddFavoritesMovie);

        tvTitle.setText(movie.getTitle());
        // Year, rating and formatted duration share one line, separated by four spaces.
        tvInfo.setText("Año: " + movie.getAnio() + "    Clasificación: " + movie.getClasificacion()
                + "    Duración: " + Utils.toHours(movie.getDuracion()));
        tvGeneros.setText(Utils.cleanCategories(movie.getGeneros()));
        tvSinopsis.setText("Sinopsis: " + movie.getDescription());
        tvDirector.setText("Director: " + movie.getDirector());
        tvReparto.setText("Reparto: " + movie.getReparto());

        // The poster shows no_poster on failure; the backdrop has no error image, so a failed load
        // leaves it empty.
        Glide.with(this).load(movie.getCardImageUrl())
                .apply(new RequestOptions().error(R.drawable.no_poster))
                .into(imgPosterMovie);
        Glide.with(this).load(movie.getBackgroundImageUrl())
                .apply(new RequestOptions().centerCrop())
                .into(imgBackgroundMovie);

        btnPlayMovie.setOnClickListener(v -> {
            Intent intent = new Intent(DetailsMovieActivity.this, ExoPlayerActivity.class);
            // false tells the player to read the "Movie" extra rather than "Capitulo".
            intent.putExtra("isSerie", false);
            intent.putExtra("Movie", movie);
            startActivity(intent);
        });
        btnAddFavorites.setOnClickListener(v -> {
            // Each click builds a Utils with this activity as its context before inserting the
            // favorite.
            utils = new Utils(DetailsMovieActivity.this);
            utils.insertFav(movie.getId(), type, movie.getTitle());
        });
    }
}
