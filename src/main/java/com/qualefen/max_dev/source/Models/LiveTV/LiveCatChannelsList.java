/*
 * Parses live TV categories from a JSON response into LiveCatChannels objects held in one static
 * list shared by every instance. setupList rebuilds that list, and getList returns it without
 * parsing. The constructor swaps in an empty list, so creating an instance clears what setupList
 * stored.
 */
package com.qualefen.max_dev.source.Models.LiveTV;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveCatChannelsList implements Serializable {
    public LiveCatChannelsList() {
        list = new ArrayList<>();
    }

    public int size() {
        return list.size();
    }

    private static List<LiveCatChannels> list;

    /**
     * The argument is not read; returns the list last set by setupList or the constructor, which
     * is null if neither has run.
     */
    public static List<LiveCatChannels> getList(JSONArray json) {
        return list;
    }

    public static List<LiveCatChannels> setupList(JSONObject response) {
        try{
            list = new ArrayList<>();
            JSONArray json = response.getJSONArray("CatLiveTV");
            for (  int i = 0; i < json.length(); i ++) {
                JSONObject obj = json.getJSONObject(i);
                String cve = obj.getString("cve");
                String categoria = obj.getString("categoria") == null ? "" : obj.getString("categoria");
                list.add(buldLiveCatChannels(cve, categoria));
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return list;
    }

    private static LiveCatChannels buldLiveCatChannels(String cve, String categoria) {
        LiveCatChannels obj = new LiveCatChannels();
        obj.setCve(cve);
        obj.setCategoria(categoria);
        return obj;
    }
}
