/*
 * Turns the "Videos" array of a JSON response into Movie objects held in one static list that
 * every MovieList instance and static call shares. getList parses on first use and afterwards
 * returns the cached list, while setupMovies always rebuilds it from the given data. Each array
 * entry is read field by field and passed to buildMovieInfo, which copies the values onto a new
 * Movie.
 */
package com.qualefen.max_dev.source.Models.Movies;

import com.qualefen.max_dev.source.Utils.Constantes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MovieList {
    /**
     * Static, so constructing a MovieList or calling setupMovies replaces the list seen by all
     * callers.
     */
    private static List<Movie> list;

    /**
     * Leaves list non-null and empty, so a later getList returns that empty list without parsing.
     */
    public MovieList() {
        list = new ArrayList<Movie>();
    }

    public int size() {
        return list.size();
    }

    /**
     * The data argument is used only while list is null; after the first parse, later calls return
     * the cached list whatever they pass.
     */
    public static List<Movie> getList(JSONObject data){
        if(list == null) list = setupMovies(data);
        return list;
    }

    public static List<Movie> setupMovies(JSONObject data) {

        try {

            // The list is reset before reading, so if "Videos" is missing the JSONException is
            // logged and an empty list is returned.
            MovieList.list = new ArrayList<>();
            JSONArray jsonArray = data.getJSONArray("Videos");

            for(int i=0; i < jsonArray.length(); i++){
                // Each entry has its own try, so an entry with a missing or mistyped key is logged
                // and skipped while the others are still added.
                try{
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    long id = jsonObject.getLong("cve");
                    String titulo = jsonObject.getString("titulo")==null ? "":jsonObject.getString("titulo");
                    // Only the poster gets the image base prefix: "a.jpg" becomes
                    // Constantes.URL_IMAGES + "a.jpg", an empty poster stays "", and fondo is
                    // stored as given.
                    String posterUrl = jsonObject.getString("poster").equals("") ? "":Constantes.URL_IMAGES+jsonObject.getString("poster");
                    String fondo = jsonObject.getString("fondo")==null ? "":jsonObject.getString("fondo");
                    String anio = jsonObject.getString("anio")==null ? "":jsonObject.getString("anio");
                    String clasificacion = jsonObject.getString("clasificacion")==null ? "":jsonObject.getString("clasificacion");
                    String duracion = jsonObject.getString("duracion")==null ? "":jsonObject.getString("duracion");
                    String director = jsonObject.getString("director")==null ? "":jsonObject.getString("director");
                    String reparto = jsonObject.getString("reparto")==null ? "":jsonObject.getString("reparto");
                    String audio = jsonObject.getString("audio")==null ? "":jsonObject.getString("audio");
                    String description = jsonObject.getString("sinopsis") == null ? "" : jsonObject.getString("sinopsis");
                    String generos = jsonObject.getString("generos")==null ? "":jsonObject.getString("generos");
                    String cveTipoContenido = jsonObject.getString("tipo");

                    MovieList.list.add(
                            buildMovieInfo(id, titulo, description,generos,posterUrl,fondo,cveTipoContenido,anio,duracion,clasificacion,director,reparto,audio )
                    );
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    private static Movie buildMovieInfo(long id, String title,String description, String generos, String imageUrl,
                                        String imageFondo,String cveTipoContenido,
                                        String anio,String duracion,String clasificacion,
                                        String director,String reparto,String audio) {
        Movie movie = new Movie();
        movie.setId(id);
        movie.setTitle(title);
        movie.setDescription(description);
        movie.setGeneros(generos);
        movie.setCardImageUrl(imageUrl);
        movie.setBackgroundImageUrl(imageFondo);
        movie.setCveTipoContenido(cveTipoContenido);
        movie.setAnio(anio);
        movie.setDuracion(duracion);
        movie.setClasificacion(clasificacion);
        movie.setDirector(director);
        movie.setReparto(reparto);
        movie.setAudio(audio);
        return movie;
    }
}
