/*
 * Turns a JSON array of search results into Contenido objects held in one static list shared by
 * all callers. setupContenido rebuilds that list from scratch: it reads cve, tipo, titulo and
 * poster from each element and prefixes the poster with Constantes.URL_IMAGES. getList returns
 * whatever list is current, and the constructor also replaces it with an empty one.
 */
package com.qualefen.max_dev.source.Models.Busquedas;

import com.qualefen.max_dev.source.Utils.Constantes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ListContenido {

    /**
     * Static, so size() on any instance reports the list last built by setupContenido or by the
     * constructor.
     */
    private static List<Contenido> list;

    public ListContenido(){
        list = new ArrayList<>();
    }

    public int size(){
        return list.size();
    }

    public static List<Contenido> getList(JSONObject jsonObject) {

        return list;
    }

    public static List<Contenido> setupContenido(JSONArray jsonArray){
        list = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                // A malformed element is logged and skipped, so the result can hold fewer items
                // than the array.
                try{
                    JSONObject contenidoJson = jsonArray.getJSONObject(i);

                    //setear los datos en la clase
                    String id = contenidoJson.getString("cve");
                    String tipo = contenidoJson.getString("tipo") == null ? "" : contenidoJson.getString("tipo");
                    String title = contenidoJson.getString("titulo") == null ? "" : contenidoJson.getString("titulo");
                    String image = contenidoJson.getString("poster") == "" ? "" : Constantes.URL_IMAGES + contenidoJson.getString("poster");

                    list.add(buildContentInfo(id, tipo, title, image));
                }catch (Exception e){
                    //Evitando que un elemento con error provoque ruptura y prosiga con los demas cards
                    e.printStackTrace();
                }

            }
        return list;
    }

    private static Contenido buildContentInfo(String id, String tipo, String titulo, String portada){
        Contenido contenido = new Contenido();

        contenido.setCve(id);
        // tipo must be a decimal integer string. For example, "2" gives 2, while a non-numeric
        // value throws NumberFormatException, which the loop in setupContenido catches and then
        // drops that element.
        contenido.setCat_tipo_contenido(Integer.parseInt(tipo));
        contenido.setTitulo(titulo);
        contenido.setUrl_portada(portada);

        return contenido;
    }
}
