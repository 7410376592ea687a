package com.qualefen.max_dev.source.Models.LiveTV;

import com.qualefen.max_dev.source.Utils.Constantes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list is static, so all instances share it. The constructor resets it to an empty list, which
 * getList parses again.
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
     * Parses while the shared list is unset or empty. After that the argument is not read and the
     * cached list is returned.
     */
    public static List<LiveChannel> getList(JSONObject json) {
        if (list == null || list.isEmpty()) {
            list = setupList(json);
        }
        return list;
    }

    /**
     * Always rebuilds the shared list from "LiveTV". A field that an entry lacks, or holds null,
     * is read as an empty string; only an entry without "cve" stops the loop there. The channels
     * read before that entry are kept and returned.
     */
    public static List<LiveChannel> setupList(JSONObject response) {
        try{
            list = new ArrayList<>();
            JSONArray json = response.getJSONArray("LiveTV");
            for (  int i = 0; i < json.length(); i ++) {
                JSONObject obj = json.getJSONObject(i);
                String cve = obj.getString("cve");
                String nombre = obj.isNull("nombre") ? "" : obj.getString("nombre");
                String ahora = obj.isNull("ahora") ? "" : obj.getString("ahora");
                String despues = obj.isNull("despues") ? "" : obj.getString("despues");
                String poster = obj.isNull("poster") ? "" : Constantes.URL_IMAGES + obj.getString("poster");
                String url_video = obj.isNull("url_video") ? "" : obj.getString("url_video");
                String icono = obj.isNull("icono") ? "" : Constantes.URL_IMAGES + obj.getString("icono");
                String horaInicio = obj.isNull("hora_inicio") ? "" : obj.getString("hora_inicio");
                String horaFin = obj.isNull("hora_fin") ? "" : obj.getString("hora_fin");
                String horario = obj.isNull("horario") ? "" : obj.getString("horario");
                String sinopsis = obj.isNull("sinopsis") ? "" : obj.getString("sinopsis");
                String hora_actual = obj.isNull("hora_actual") ? "" : obj.getString("hora_actual");
                String avance = obj.isNull("avance") ? "" : obj.getString("avance");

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
