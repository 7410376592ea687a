/*
 * Holds one search result: key, title, an int content-type category and a cover image URL. Every
 * field starts at an empty string or zero rather than null, and implementing Serializable lets
 * instances travel in an Intent or Bundle.
 */
package com.qualefen.max_dev.source.Models.Busquedas;

import java.io.Serializable;

public class Contenido implements Serializable {

    private String cve = "";
    private String titulo = "";
    private int cat_tipo_contenido = 0;
    private String url_portada = "";

    public String getCve() {
        return cve;
    }

    public void setCve(String cve) {
        this.cve = cve;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public int getCat_tipo_contenido() {
        return cat_tipo_contenido;
    }

    public void setCat_tipo_contenido(int cat_tipo_contenido) {
        this.cat_tipo_contenido = cat_tipo_contenido;
    }

    public String getUrl_portada() {
        return url_portada;
    }

    public void setUrl_portada(String url_portada) {
        this.url_portada = url_portada;
    }

    @Override
    public String toString() {
        // Only cve is printed without quotes; every other value, the int category included, is
        // wrapped in single quotes.
        return "Contenido{" +
                "  cve=" + cve +
                ", titulo='" + titulo + '\'' +
                ", cat_tipo_contenido='" + cat_tipo_contenido + '\'' +
                ", url_portada='" + url_portada + '\'' +
                '}';
    }
}
