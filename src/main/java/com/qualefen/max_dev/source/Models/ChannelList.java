/*
 * Builds Channel objects from a JSON array and caches them in a static list shared by every
 * caller. Although the class extends ArrayList<Channel>, this code never adds to its own element
 * storage. All data lives in the static list, which setupList rebuilds, getList reuses while it is
 * non-empty, and the constructor empties.
 */
package com.qualefen.max_dev.source.Models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelList extends ArrayList<Channel> {

    private static List<Channel> list;

    /**
     * Constructing an instance discards the cached channels, so the next getList call parses its
     * array again.
     */
    public ChannelList() {
        list = new ArrayList<>();
    }

    /**
     * Parses while the shared list is unset or empty; afterwards the cached list is returned
     * whatever array is passed, until setupList runs again.
     */
    public static List<Channel> getList(JSONArray jsonArray) {
        if (list == null || list.isEmpty()) {
            list = setupList(jsonArray);
        }
        return list;
    }

    public static List<Channel> setupList(JSONArray jsonArray) {
        // Each key is read with a strict getter, so a missing key throws JSONException. That
        // aborts the loop, and the channels already added are kept and returned, so the list can
        // be partial.
        try {
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject channel = jsonArray.getJSONObject(i);

                int id = channel.getInt("id");
                String cve = channel.getString("cve");
                String nombre = channel.getString("nombre");
                String icono = channel.getString("icono");
                String logo = channel.getString("logo");
                String stream = channel.getString("stream");
                String ahora = channel.getString("ahora");
                String despues = channel.getString("despues");
                String favoritos = channel.getString("favoritos");
                boolean select = channel.getBoolean("select");
                int totalCanales = channel.getInt("totalCanales");

                list.add(
                        buldChannel(id, cve, nombre, icono, logo, stream, ahora, despues, favoritos, select, totalCanales)
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static Channel buldChannel(int id, String cve, String nombre, String icono, String logo, String stream, String ahora, String despues, String favoritos, boolean select, int totalCanales){
        Channel channel = new Channel();

        channel.setId(id);
        channel.setCve(cve);
        channel.setNombre(nombre);
        channel.setIcono(icono);
        channel.setLogo(logo);
        channel.setStream(stream);
        channel.setAhora(ahora);
        channel.setDespues(despues);
        channel.setFavoritos(favoritos);
        // The select value comes straight from the JSON; the returned boolean is not needed here.
        channel.setSelect(select);
        channel.setTotalCanales(totalCanales);

        return channel;

    }

}
