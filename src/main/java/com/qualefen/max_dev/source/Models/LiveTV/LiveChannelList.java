package com.qualefen.max_dev.source.Models.LiveTV;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list is static, so all instances share it. The constructor resets it to an empty list. Once
 * it is non-null, getList returns that empty list instead of parsing.
 */
public class LiveChannelList implements Serializable {
    public LiveChannelList() {
        list = new ArrayList<>();
    }

    public int size() {
        return list.size();
    }

    private static List<LiveChannel> list;

    /**
     * Parses only while the shared list has never been set. After that the argument is not read
     * and the cached list is returned.
     */
    public static List<LiveChannel> getList(JSONObject json) {
        if (list == null) {
            list = setupList(json);
        }
        return list;
    }

    /**
     * Always rebuilds the shared list from "LiveTV". getString throws when a key is missing, so
     * one entry lacking any field stops the loop there. The channels read before that entry are
     * kept and returned.
     */
    public static List<LiveChannel> setupList(JSONObject response) {
        try{
            list = new ArrayList<>();
            JSONArray json = response.getJSONArray("LiveTV");
            for (  int i = 0; i < json.length(); i ++) {
                JSONObject obj = json.getJSONObject(i);
                String cve = obj.getString("cve");
                String nombre = obj.getString("nombre") == null ? "" : obj.getString("nombre");
                String ahora = obj.getString("ahora") == null ? "" : obj.getString("ahora");
                String despues = obj.getString("despues") == null ? "" : obj.getString("despues");
                String poster = obj.getString("poster") == null ? "" : "" + obj.getString("poster");
                String url_video = obj.getString("url_video") == null ? "" : obj.getString("url_video");
                String icono = obj.getString("icono") == null ? "" : "" + obj.getString("icono");
                String horaInicio = obj.getString("hora_inicio") == null ? "" : obj.getString("hora_inicio");
                String horaFin = obj.getString("hora_fin") == null ? "" : obj.getString("hora_fin");
                String horario = obj.getString("horario") == null ? "" : obj.getString("horario");
                String sinopsis = obj.getString("sinopsis") == null ? "" : obj.getString("sinopsis");
                String hora_actual = obj.getString("hora_actual") == null ? "" : obj.getString("hora_actual");
                String avance = obj.getString("avance") == null ? "" : obj.getString("avance");

                list.add(buldLiveChannel(cve, nombre, ahora, despues, poster, url_video, icono, horaInicio, horaFin, horario, sinopsis, hora_actual, avance));
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return list;
    }

    private static LiveChannel buldLiveChannel(String cve, String nombre, String ahora, String despues, String poster, String url_video, String icono, String horaInicio, String horaFin, String horario, String sinopsis, String hora_actual, String avance) {
        LiveChannel obj = new LiveChannel();
        obj.setCve(cve);
        obj.setNombre(nombre);
        obj.setAhora(ahora);
        obj.setDespues(despues);
        obj.setUrl_video(url_video);
        obj.setIcono(icono);
        obj.setPoster(poster);

        obj.setHoraInicio(horaInicio);
        obj.setHoraFin(horaFin);
        obj.setHorario(horario);
        obj.setSinopsis(sinopsis);
        obj.setHora_actual(hora_actual);
        obj.setAvance(avance);

        return obj;
    }

}
