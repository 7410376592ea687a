/*
 * Holds one series: a numeric id plus title, synopsis, rating, genres, episode count, card image
 * URL, seasons and year. The text fields start as empty strings. CardPresenter shows its title and
 * card image, and as a Serializable value it can travel in an Intent.
 */
package com.qualefen.max_dev.source.Models.Series;

import java.io.Serializable;

/**
 * A series of the "Videos" answers; it travels in intents as the "Serie" extra.
 */
public class Serie implements Serializable {
    /**
     * The id starts at 0 until setId runs.
     */
    private long id;
    private String title = "";
    private String sinopsis = "";
    private String clasificacion = "";
    private String generos = "";
    /**
     * The episode count is held as text, so a caller must parse it before doing any arithmetic.
     */
    private String numCapitulos = "";
    /**
     * CardPresenter loads this into a 150 by 225 dp card and falls back to no_poster when the load
     * fails.
     */
    private String cardImageUrl = "";
    /**
     * The season count is text as well, kept as it was set.
     */
    private String temporadas = "";
    private String anio = "";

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

    public String getSinopsis() {
        return sinopsis;
    }

    public void setSinopsis(String sinopsis) {
        this.sinopsis = sinopsis;
    }

    public String getClasificacion() {
        return clasificacion;
    }

    public void setClasificacion(String clasificacion) {
        this.clasificacion = clasificacion;
    }

    public String getGeneros() {
        return generos;
    }

    public void setGeneros(String generos) {
        this.generos = generos;
    }

    public String getNumCapitulos() {
        return numCapitulos;
    }

    public void setNumCapitulos(String numCapitulos) {
        this.numCapitulos = numCapitulos;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public String getTemporadas() {
        return temporadas;
    }

    public void setTemporadas(String temporadas) {
        this.temporadas = temporadas;
    }

    public String getAnio() {
        return anio;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }
}
