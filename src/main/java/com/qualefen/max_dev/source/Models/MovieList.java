/*
 * Parses the "Videos" array of a JSON object into Movie objects kept in a static list, and offers
 * a cursor over it. setupMovies rebuilds the list, and getList parses only while the list is null.
 * The constructor replaces the list with an empty one and starts its own position at 0. next and
 * previous move that per-instance position through the shared list, so several instances can walk
 * the same data at different positions.
 */
package com.qualefen.max_dev.source.Models;

import com.qualefen.max_dev.source.Models.Movies.Movie;
import com.qualefen.max_dev.source.Utils.Constantes;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MovieList {

    /**
     * Static and shared by every instance. Both the constructor and setupMovies replace it, which
     * changes what existing instances walk through.
     */
    private static List<Movie> list;
    /**
     * Index used by next and previous. Their own moves keep it between 0 and size()-1, but
     * setCurrentPosition stores any value unchecked.
     */
    private int currentPosition;

    public MovieList() {
        //Constructor por defecto
        this.list = new ArrayList<Movie>();
        this.currentPosition = 0;
    }

    public int size() {
        return this.list.size();
    }

    /**
     * Once list is non-null, the argument is ignored and the cached list is returned. This
     * includes an empty list left by the constructor or by a failed parse.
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
        try {
            // A missing or non-array "Videos" key lands in the outer catch and returns this fresh
            // empty list.
            list = new ArrayList<>();
            //Obtener informacion de los videos por modulo
            JSONArray jsonArray = jsonObject.getJSONArray("Videos");

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject movieJson = jsonArray.getJSONObject(i);

                    //setear los datos en la clase
                    long id = movieJson.getLong("cve");
                    // getString throws on any missing key, so a movie lacking any of these fields
                    // is skipped by the inner catch.
                    String title = movieJson.getString("titulo") == null ? "" : movieJson.getString("titulo");
                    // Only the poster path is prefixed with Constantes.URL_IMAGES; fondo is stored
                    // exactly as received.
                    String poster = movieJson.getString("poster") == "" ? "" : Constantes.URL_IMAGES + movieJson.getString("poster");
                    String fondo = movieJson.getString("fondo") == null ? "" : movieJson.getString("fondo");
                    String anio = movieJson.getString("anio") == null ? "" : movieJson.getString("anio");
                    String clasificacion = movieJson.getString("clasificacion") == null ? "" : movieJson.getString("clasificacion");
                    String duracion = movieJson.getString("duracion") == null ? "" : movieJson.getString("duracion");
                    String director = movieJson.getString("director") == null ? "" : movieJson.getString("director");
                    String reparto = movieJson.getString("reparto") == null ? "" : movieJson.getString("reparto");
                    String audio = movieJson.getString("audio") == null ? "" : movieJson.getString("audio");
                    String description = movieJson.getString("sinopsis") == null ? "" : movieJson.getString("sinopsis");
                    String generos = movieJson.getString("generos") == null ? "" : movieJson.getString("generos");
                    String video = movieJson.getString("url_video") == null ? "" : movieJson.getString("url_video");
                    String formato = movieJson.getString("formato") == null ? "" : movieJson.getString("formato");
                    // An empty subtitulo is replaced by a fixed label. For example, "" gives "Sin
                    // Subtitulos", while "es" stays "es".
                    String subtitulo = movieJson.getString("subtitulo") == null ? "Sin Subtitulos" : movieJson.getString("subtitulo").isEmpty() ? "Sin Subtitulos" : movieJson.getString("subtitulo");
                    // tipo is kept as a string here, whereas ListContenido parses its tipo to an
                    // int.
                    String _cve_tipo = movieJson.getString("tipo");

                    //Objeto Movie
                    list.add(buildMovieInfo(id, title, description, generos, video, poster, fondo, _cve_tipo, anio, duracion, audio, clasificacion, director, reparto, formato, subtitulo));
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

    /**
     * The arguments are positional and mostly strings, so the call in setupMovies must keep this
     * exact order. For instance, swapping video and poster, or _cve_tipo and anio, would compile
     * but silently exchange those fields.
     */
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
     * Advances only if another element follows. With size 3 and position 1, it moves to 2 and
     * returns that movie; at position 2 it returns null and stays put.
     */
    public Movie next() {
        if (currentPosition + 1 < size()) {
            currentPosition += 1;
            return list.get(currentPosition);
        }

        return null;
    }

    /**
     * Steps back only while the position is above 0. From 2 it moves to 1 and returns that movie;
     * at 0 it returns null without moving.
     */
    public Movie previous() {
        if (currentPosition - 1 >= 0) {
            currentPosition -= 1;
            return list.get(currentPosition);
        }

        return null;
    }
}
