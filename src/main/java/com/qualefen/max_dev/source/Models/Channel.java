/*
 * Holds one channel as ChannelList builds it from JSON: id, cve, nombre, icono, logo, stream,
 * ahora, despues, favoritos, a select flag and totalCanales. Every field starts non-null (empty
 * string, zero or false). Implementing Serializable lets a Channel be put into an Intent or
 * Bundle.
 */
package com.qualefen.max_dev.source.Models;

import java.io.Serializable;

public class Channel implements Serializable {

    private int id = 0;
    private String cve = "";
    private String nombre = "";
    private String icono = "";
    private String logo = "";
    private String stream = "";
    private String ahora = "";
    private String despues = "";
    private String favoritos = "";
    /**
     * select has no getter; in this class it can only be read back through toString or the return
     * value of setSelect.
     */
    private boolean select = false;
    private int totalCanales = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCve() {
        return cve;
    }

    public void setCve(String cve) {
        this.cve = cve;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getIcono() {
        return icono;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getAhora() {
        return ahora;
    }

    public void setAhora(String ahora) {
        this.ahora = ahora;
    }

    public String getDespues() {
        return despues;
    }

    public void setDespues(String despues) {
        this.despues = despues;
    }

    public String getFavoritos() {
        return favoritos;
    }

    public void setFavoritos(String favoritos) {
        this.favoritos = favoritos;
    }

    public int getTotalCanales() {
        return totalCanales;
    }

    public void setTotalCanales(int totalCanales) {
        this.totalCanales = totalCanales;
    }

    /**
     * Unlike Contenido.toString, every value except id is quoted, including the boolean select and
     * the int totalCanales.
     */
    @Override
    public String toString() {
        return "Channel{" +
                "  id=" + id +
                ", cve='" + cve + '\'' +
                ", nombre='" + nombre + '\'' +
                ", icono='" + icono + '\'' +
                ", logo='" + logo + '\'' +
                ", stream='" + stream + '\'' +
                ", ahora='" + ahora + '\'' +
                ", despues='" + despues + '\'' +
                ", favoritos='" + favoritos + '\'' +
                ", select='" + select + '\'' +
                ", totalCanales='" + totalCanales + '\'' +
                '}';
    }

    /**
     * Returns the value just stored, so a caller can assign and test in one expression;
     * ChannelList ignores the result.
     */
    public boolean setSelect(boolean select) {
        this.select = select;
        return select;
    }

}
