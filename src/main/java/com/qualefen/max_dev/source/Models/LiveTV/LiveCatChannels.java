package com.qualefen.max_dev.source.Models.LiveTV;

import java.io.Serializable;

/**
 * One category of live channels or sports events, from the "CatLiveTV" array.
 */
public class LiveCatChannels implements Serializable {
    private String cve = "";
    private String categoria = "";

    public String getCve() {
        return cve;
    }

    public void setCve(String cve) {
        this.cve = cve;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }
}
