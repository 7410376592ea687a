/*
 * Parses a JSON array into ChannelCategory objects kept in a static list shared across the class.
 * getList parses only while that list is null; otherwise it returns the cached list whatever array
 * is passed. setupList always rebuilds the list. The constructor resets it to an empty list, after
 * which getList no longer parses.
 */
package com.qualefen.max_dev.source.Models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelCategoryList {

    private static List<ChannelCategory> list;

    public ChannelCategoryList() {
        //Constructor por defecto
        list = new ArrayList<>();
    }

    public int size(){
        return list.size();
    }

    public static List<ChannelCategory> getList(JSONArray jsonArray) {
        if (list == null) {
            list = setupList(jsonArray);
        }
        return list;
    }

    public static List<ChannelCategory> setupList(JSONArray jsonArray){
        try {
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = jsonArray.getJSONObject(i);

                int id = data.getInt("id");
                String cve = data.getString("cve");
                String nombre = data.getString("nombre");
                String ahora = data.getString("ahora");
                boolean select = data.getBoolean("select");

                list.add(buldCategory(id, cve, nombre, ahora, select));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static ChannelCategory buldCategory(int id, String cve, String nombre, String ahora, boolean select){
        ChannelCategory category = new ChannelCategory();

        category.setId(id);
        category.setCve(cve);
        category.setNombre(nombre);
        category.setActivos(ahora);

        return category;
    }
}
