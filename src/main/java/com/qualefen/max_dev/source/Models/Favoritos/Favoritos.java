/*
 * Models a user's favorite entry and fetches the content ids that user marked as favorite from a
 * remote listing service. The getters and setters only hold values. getClaves is static and needs
 * only a user id, a type id and a Context, which it passes to MyAsyncTaskObject to run the
 * request.
 */
package com.qualefen.max_dev.source.Models.Favoritos;

import android.content.Context;

import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;
import com.qualefen.max_dev.source.Utils.Utils;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Favoritos {
    private long cve;
    private long cve_usuario;
    private long cve_contenido;
    private long cve_tipo;
    private DateTimeFormatter fecha;
    private Context context;



    public long getCve() {
        return cve;
    }

    public void setCve(long cve) {
        this.cve = cve;
    }

    public long getCve_usuario() {
        return cve_usuario;
    }

    public void setCve_usuario(long cve_usuario) {
        this.cve_usuario = cve_usuario;
    }

    public long getCve_contenido() {
        return cve_contenido;
    }

    public void setCve_contenido(long cve_contenido) {
        this.cve_contenido = cve_contenido;
    }

    public long getCve_tipo() {
        return cve_tipo;
    }

    public void setCve_tipo(long cve_tipo) {
        this.cve_tipo = cve_tipo;
    }

    public DateTimeFormatter getFecha() {
        return fecha;
    }

    public void setFecha(DateTimeFormatter fecha) {
        this.fecha = fecha;
    }

    public Favoritos(Context context){
        this.context = context;
    }

    public  ArrayList<Favoritos> cargarPorIdUsuario(){
        ArrayList<Favoritos> lista = new ArrayList<>();

        return lista;
    }


    //Servicio favoritos/listado.php?cve_usuario=$value&cve_tipo=$value
    public static String getClaves(long cve_usuario,int cve_tipo, Context context){
        // Remains empty when the request is interrupted, fails or lacks the expected keys; those
        // exceptions are printed, not thrown.
        String stringsClaves = "";
        MyAsyncTaskObject myAsyncTaskObject = new MyAsyncTaskObject();
        myAsyncTaskObject.setContext(context);
        try{
            // get() blocks the calling thread until the task delivers its JSONObject, so the
            // caller waits for the full network round trip.
            JSONObject response = myAsyncTaskObject.execute("https://media-api.example/API_Android_Segura/favoritos/listado.php?cve_usuario="+cve_usuario+"&cve_tipo=" +cve_tipo).get();
            // Expects an array under Favoritos whose entries each carry cve_contenido; the ids are
            // read as strings in response order.
            JSONArray json = response.getJSONArray("Favoritos");
            String[] array = new String[json.length()];
            for (int i = 0; i < json.length(); i++) {
                array[i] = json.getJSONObject(i).getString("cve_contenido");
            }
            // Utils.stringJoin merges the ids into the single string returned to the caller.
            stringsClaves = Utils.stringJoin(array);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return stringsClaves;
    }
}
