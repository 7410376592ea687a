/*
 * Parses a JSON array of channel objects into Canal instances kept in a static list shared by all
 * callers. getList reparses whenever that list is null or empty and otherwise returns it, while
 * setupCanals always rebuilds it. buldCanalInfo copies each entry's values onto a new Canal.
 */
package com.qualefen.max_dev.source.Models.Sports;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CanalList implements Serializable {
    private static List<Canal> list;
    private static long count;

    public CanalList(){
        list = new ArrayList<Canal>();
    }

    public int size() {
        return list.size();
    }

    /**
     * Parses while the list is null or empty (as constructing a CanalList leaves it); later calls
     * return the cached list.
     */
    public static List<Canal> getList(JSONArray data){
        if(list == null || list.isEmpty()) list = setupCanals(data);
        return list;
    }

    public static List<Canal> setupCanals(JSONArray data){

        // A single try wraps the whole loop: the first entry with a missing or mistyped key ends
        // parsing, and the entries read before it are still returned.
        try{

            CanalList.list = new ArrayList<>();
            for(int i=0; i<data.length(); i++){

                JSONObject obj = data.getJSONObject(i);

                long id = obj.getLong("cve");
                String canalTitle = obj.getString("titulo");
                String posterUrl = obj.getString("poster");
                String ahora = obj.getString("ahora");
                String Liga = obj.getString("liga");

                // The poster value is stored as given, without the image base prefix used for
                // movies and series.
                CanalList.list.add(
                        buldCanalInfo(id,canalTitle,posterUrl,Liga,ahora)
                );
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }


    private static Canal buldCanalInfo(long id, String title, String poster,String liga,String ahora){
        Canal canal= new Canal();
        canal.setId(id);
        canal.setTitle(title);
        canal.setPoster(poster);
        canal.setLiga(liga);
        canal.setAhora(ahora);

        return canal;
    }

}
