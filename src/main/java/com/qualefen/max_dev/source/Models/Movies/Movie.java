/*
 * Holds one movie: a numeric id and string fields that start as empty strings, so a value never
 * set reads as "". Being Serializable, it goes into an Intent whole. DetailsMovieActivity shows
 * its text and images, and ExoPlayerActivity's player receives it for playback.
 */
package com.qualefen.max_dev.source.Models.Movies;

import java.io.Serializable;

/**
 * A movie of the "Videos" answers; it travels in intents as the "Movie" extra.
 */
public class Movie implements Serializable {
    /**
     * The id starts at 0 until setId runs; DetailsMovieActivity passes it to insertFav.
     */
    private long id;
    private String title = "";
    private String description = "";
    /**
     * Raw genre text; DetailsMovieActivity passes it through Utils.cleanCategories before display.
     */
    private String generos = "";
    /**
     * Poster URL, loaded on cards and on the details page with no_poster as the fallback.
     */
    private String cardImageUrl = "";
    /**
     * Backdrop URL, loaded center-cropped behind the details page.
     */
    private String backgroundImageUrl = "";
    private String videoUrl = "";
    private String cveTipoContenido = "";
    private String anio = "";
    /**
     * The duration is kept as text; the details page formats it with Utils.toHours.
     */
    private String duracion = "";
    private String audio = "";
    private String clasificacion = "";
    private String director = "";
    private String reparto = "";
    private String formato = "";
    private String subtitulo = "";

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGeneros() {
        return generos;
    }

    public void setGeneros(String generos) {
        this.generos = generos;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCveTipoContenido(String cveTipoContenido) {
        this.cveTipoContenido = cveTipoContenido;
    }

    public String getAnio() {
        return anio;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }

    public String getDuracion() {
        return duracion;
    }

    public void setDuracion(String duracion) {
        this.duracion = duracion;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getClasificacion() {
        return clasificacion;
    }

    public void setClasificacion(String clasificacion) {
        this.clasificacion = clasificacion;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getReparto() {
        return reparto;
    }

    public void setReparto(String reparto) {
        this.reparto = reparto;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }

    public void setSubtitulo(String subtitulo) {
        this.subtitulo = subtitulo;
    }
}
