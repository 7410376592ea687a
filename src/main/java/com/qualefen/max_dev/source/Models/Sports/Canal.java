/*
 * Serializable holder for one sports channel: id, title, poster, what is on now (ahora), league
 * (liga) and a second numeric id (idUrl), with getters, setters and a toString for logging. Every
 * field starts at 0 or "", so an unset value is never null unless a setter is passed null.
 */
package com.qualefen.max_dev.source.Models.Sports;

import java.io.Serializable;

public class Canal implements Serializable {
    private long id = 0;
    private String title = "";
    private String poster = "";
    private String ahora = "";
    private String liga = "";
    /**
     * CanalList's builder does not set this, so channels it parses keep idUrl at 0.
     */
    private long idUrl = 0;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getAhora() {
        return ahora;
    }

    public void setAhora(String ahora) {
        this.ahora = ahora;
    }

    public String getLiga() {
        return liga;
    }

    public void setLiga(String liga) {
        this.liga = liga;
    }

    public long getIdUrl() {
        return idUrl;
    }

    public void setIdUrl(long idUrl) {
        this.idUrl = idUrl;
    }

    @Override
    public String toString() {
        return "Canal{" +
                "  id=" + id +
                ", title='" + title + '\'' +
                ", poster='" + poster + '\'' +
                ", ahora='" + ahora + '\'' +
                ", idUrl='" + idUrl + '\'' +
                ", liga='" + liga + '\'' +
                '}';
    }
}
