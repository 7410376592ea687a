package com.qualefen.max_dev.source.Models;

import com.qualefen.max_dev.source.Models.Movies.Movie;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The movie list is static and shared, but currentPosition belongs to each instance, so two
 * instances can walk the same list at different positions.
 */
public final class MovieList {

    private static List<Movie> list;
    private int currentPosition;

    /**
     * Although written through this, the static list is replaced, so every holder of the old list
     * is cut off from it.
     */
    public MovieList() {
        //Constructor por defecto
        this.list = new ArrayList<Movie>();
        this.currentPosition = 0;
    }

    public int size() {
        return this.list.size();
    }

    /**
     * Parses only on the first call; later calls return the cached list and ignore the given
     * object.
     */
    public static List<Movie> getList(JSONObject jsonObject) {
        if (list == null) {
            list = setupMovies(jsonObject);
        }
        return list;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    /*
     * Builds the list of movies from the "Videos" array of the given JSON object.
     */
    public static List<Movie> setupMovies(JSONObject jsonObject) {
        // This outer catch only covers a missing or invalid "Videos" array; then the list stays
        // empty.
        try {
            list = new ArrayList<>();
            //Obtener informacion de los videos por modulo
            JSONArray jsonArray = jsonObject.getJSONArray("Videos");

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element has its own try, so a missing key or a cve that cannot be read as a
                // long skips only that movie.
                try {
                    JSONObject userWrapper = jsonArray.getJSONObject(i);

                    //setear los datos en la clase
                    long id = userWrapper.getLong("cve");
                    String title = userWrapper.getString("titulo") == null ? "" : userWrapper.getString("titulo");
                    String poster = userWrapper.getString("poster") == "" ? "" : "" + userWrapper.getString("poster");
                    String history = userWrapper.getString("fondo") == null ? "" : userWrapper.getString("fondo");
                    String anio = userWrapper.getString("anio") == null ? "" : userWrapper.getString("anio");
                    String clasificacion = userWrapper.getString("clasificacion") == null ? "" : userWrapper.getString("clasificacion");
                    String duracion = userWrapper.getString("duracion") == null ? "" : userWrapper.getString("duracion");
                    String director = userWrapper.getString("director") == null ? "" : userWrapper.getString("director");
                    String reparto = userWrapper.getString("reparto") == null ? "" : userWrapper.getString("reparto");
                    String audio = userWrapper.getString("audio") == null ? "" : userWrapper.getString("audio");
                    String description = userWrapper.getString("sinopsis") == null ? "" : userWrapper.getString("sinopsis");
                    String generos = userWrapper.getString("generos") == null ? "" : userWrapper.getString("generos");
                    String video = userWrapper.getString("url_video") == null ? "" : userWrapper.getString("url_video");
                    String formato = userWrapper.getString("formato") == null ? "" : userWrapper.getString("formato");
                    // An empty subtitle falls back to "Sin Subtitulos" just like a null one.
                    String subtitulo = userWrapper.getString("subtitulo") == null ? "Sin Subtitulos" : userWrapper.getString("subtitulo").isEmpty() ? "Sin Subtitulos" : userWrapper.getString("subtitulo");
                    String _cve_tipo = userWrapper.getString("tipo");

                    //Objeto Movie
                    list.add(buildMovieInfo(id, title, description, generos, video, poster, history, _cve_tipo, anio, duracion, audio, clasificacion, director, reparto, formato, subtitulo));
                } catch (Exception e) {
                    //Evitando que un elemento con error provoque ruptura y prosiga con los demas cards
                    e.printStackTrace();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static Movie buildMovieInfo(
            long cve,
            String title,
            String description,
            String generos,
            String videoUrl,
            String cardImageUrl,
            String backgroundImageUrl,
            String _cve_tipo,
            String anio,
            String duracion,
            String audio,
            String clasificacion,
            String director,
            String reparto,
            String formato,
            String subtitulo
    ) {
        Movie movie = new Movie();
        movie.setId(cve);
        movie.setTitle(title);
        movie.setDescription(description);
        movie.setGeneros(generos);
        movie.setCardImageUrl(cardImageUrl);
        movie.setBackgroundImageUrl(backgroundImageUrl);
        movie.setVideoUrl(videoUrl);
        movie.setCveTipoContenido(_cve_tipo);

        movie.setAnio(anio);
        movie.setDuracion(duracion);
        movie.setAudio(audio);
        movie.setClasificacion(clasificacion);
        movie.setDirector(director);
        movie.setReparto(reparto);
        movie.setFormato(formato);
        movie.setSubtitulo(subtitulo);

        return movie;
    }

    /**
     * Position starts at 0, so the first next() returns index 1. At the last index it returns null
     * and leaves the position unchanged: with 3 movies at position 2 the result is null.
     */
    public Movie next() {
        if (currentPosition + 1 < size()) {
            currentPosition += 1;
            return list.get(currentPosition);
        }

        return null;
    }

    /**
     * At position 0 it returns null and the position stays 0.
     */
    public Movie previous() {
        if (currentPosition - 1 >= 0) {
            currentPosition -= 1;
            return list.get(currentPosition);
        }

        return null;
    }
}
