package com.qualefen.max_dev.source.Models;

/**
 * One channel category as built by ChannelCategoryList; "ahora" is kept as activos.
 */
public class ChannelCategory {
    private int id;
    private String cve = "";
    private String nombre = "";
    private String activos = "";

    public void setId(int id) {
        this.id = id;
    }

    public void setCve(String cve) {
        this.cve = cve;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setActivos(String activos) {
        this.activos = activos;
    }
}
