package com.qualefen.max_dev.source.Presenter;

import android.content.Context;

import com.qualefen.max_dev.source.Models.Series.Capitulo;

/**
 * Wide card of an episode (Capitulo): title and image, loaded in the context given.
 */
public class ItemPresenter extends CardPresenter {
    private final Context context;
    private String cveSerie;

    public ItemPresenter(Context context) {
        super(240, 135);
        this.context = context;
    }

    public void setCveSerie(String cveSerie) {
        this.cveSerie = cveSerie;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Capitulo capitulo = (Capitulo) item;
        bind(viewHolder, context, capitulo.getTitle(), capitulo.getCardImageUrl());
    }
}
