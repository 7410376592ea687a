/*
 * Builds the static list of Capitulo objects from the "Capitulos" array of a JSON response,
 * reading each entry's id, name, synopsis, video URL, image and subtitles. getList parses once and
 * then serves the cached list, while setupCapitulos rebuilds it from whatever data it is given.
 */
package com.qualefen.max_dev.source.Models.Series;

import com.qualefen.max_dev.source.Utils.Constantes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CapituloList {

    /**
     * Public and static, so every caller shares it. It stays null until getList or setupCapitulos
     * runs, and size throws NullPointerException before then.
     */
    public static List<Capitulo> listCapitulos;

    public int size() {
        return listCapitulos.size();
    }

    /**
     * After the first parse the data argument is ignored; call setupCapitulos to load the episodes
     * of another response.
     */
    public static List<Capitulo> getList(JSONObject data) {
        if(listCapitulos == null) listCapitulos = setupCapitulos(data);
        return listCapitulos;
    }

    public static List<Capitulo> setupCapitulos(JSONObject data) {
        try{
            CapituloList.listCapitulos = new ArrayList<Capitulo>();
            JSONArray jsonArray = data.getJSONArray("Capitulos");
            for(int i= 0; i<jsonArray.length(); i++){
                try{
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    long id = jsonObject.getLong("ID");
                    String titulo = jsonObject.getString("nombre");
                    String sinopsis = jsonObject.getString("sinopsis");
                    String urlVideo = jsonObject.getString("urlVideo");
                    // The image name is always prefixed with Constantes.URL_IMAGES, so an empty
                    // "Image" still yields the base prefix alone.
                    String imageCapitulo = jsonObject.getString("Image")==null ? "":Constantes.URL_IMAGES+jsonObject.getString("Image");
                    String subtitulo = jsonObject.getString("subtitulos");


                    CapituloList.listCapitulos.add(
                            buildCapituloInfo(id,titulo,sinopsis,urlVideo,imageCapitulo,subtitulo)
                    );

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }catch (JSONException jException){
            jException.printStackTrace();
        }

        return listCapitulos;
    }

    private static Capitulo buildCapituloInfo(long id, String title, String sinopsis, String videoUrl,String cardImage,String subtitulo) {

        Capitulo capitulo = new Capitulo();
        capitulo.setId(id);
        capitulo.setTitle(title);
        capitulo.setSinopsis(sinopsis);
        capitulo.setVideoUrl(videoUrl);
        capitulo.setCardImageUrl(cardImage);
        capitulo.setSubtitulo(subtitulo);

        return capitulo;
    }
}
