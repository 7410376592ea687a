/*
 * Converts the "Videos" array of a JSON response into Serie objects stored in a public static list
 * shared by all callers. getList parses only while that list is null and then keeps returning it,
 * while setupSeries always replaces it. Each entry is read into strings, with the poster name
 * turned into a full image URL, and handed to buildSerieInfo.
 */
package com.qualefen.max_dev.source.Models.Series;

import com.qualefen.max_dev.source.Utils.Constantes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SeriesList {
    /**
     * Null until the first parse, so size throws NullPointerException if called earlier.
     */
    public static List<Serie> list;

    public int size(){
        return list.size();
    }

    public static List<Serie> getList(JSONObject data){
        if(list == null) list = setupSeries(data);
        return list;
    }

    public static List<Serie> setupSeries(JSONObject data) {

        try {

            // Reset before reading, so a response without "Videos" logs the JSONException and
            // yields an empty list rather than the previous series.
            SeriesList.list = new ArrayList<>();
            JSONArray jsonArray = data.getJSONArray("Videos");


            for(int i=0; i < jsonArray.length(); i++){
                // Each entry has its own try: an entry missing any key that is read throws inside
                // it and is logged and skipped, and the rest are kept.
                try{
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    long id = jsonObject.getLong("cve");
                    String titulo = jsonObject.getString("titulo")==null ? "":jsonObject.getString("titulo");
                    String sinopsis = jsonObject.getString("sinopsis") == null ? "" : jsonObject.getString("sinopsis");
                    String clasificacion = jsonObject.getString("clasificacion")==null ? "":jsonObject.getString("clasificacion");
                    String generos = jsonObject.getString("generos")==null ? "":jsonObject.getString("generos");
                    String anio = jsonObject.getString("anio")==null ? "":jsonObject.getString("anio");
                    // numCapitulos and temporadas are stored as strings, not parsed to numbers.
                    String numCapitulos = jsonObject.getString("numCapitulos")==null ? "":jsonObject.getString("numCapitulos");
                    // Unlike the movie poster, the prefix is added even when "poster" is empty.
                    String posterUrl = jsonObject.getString("poster")==null ? "":Constantes.URL_IMAGES+jsonObject.getString("poster");
                    String temporadas = jsonObject.getString("temporadas")==null ? "":jsonObject.getString("temporadas");

                    SeriesList.list.add(
                            buildSerieInfo(id,titulo,sinopsis,clasificacion,generos,numCapitulos,posterUrl,temporadas,anio)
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


    private static Serie buildSerieInfo(long id, String title, String sinopsis, String clasificacion,String generos,
                                        String numCapitulos,String cardImageUrl,String temporadas,String anio)
    {
        Serie serie = new Serie();
        serie.setId(id);
        serie.setTitle(title);
        serie.setSinopsis(sinopsis);
        serie.setClasificacion(clasificacion);
        serie.setGeneros(generos);
        serie.setNumCapitulos(numCapitulos);
        serie.setCardImageUrl(cardImageUrl);
        serie.setTemporadas(temporadas);
        serie.setAnio(anio);

        return serie;
    }
}
