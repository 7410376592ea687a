/*
 * Holds one episode: a numeric id plus title, synopsis, video URL, card image URL and subtitle,
 * each starting as an empty string. ItemPresenter shows its title and image on a 240 by 135 dp
 * card. As a Serializable value it goes to the player's Intent under "Capitulo".
 */
package com.qualefen.max_dev.source.Models.Series;

import java.io.Serializable;

/**
 * An episode of the "Capitulos" answer; it travels in intents as the "Capitulo" extra.
 */
public class Capitulo implements Serializable {
    private long id;
    private String title = "";
    private String sinopsis = "";
    private String videoUrl = "";
    /**
     * Loaded by ItemPresenter with Glide, which shows no_poster when the load fails.
     */
    private String cardImageUrl = "";
    private String subtitulo = "";

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSinopsis(String sinopsis) {
        this.sinopsis = sinopsis;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public void setSubtitulo(String subtitulo) {
        this.subtitulo = subtitulo;
    }
}
