package com.qualefen.max_dev.source.Presenter;

import com.qualefen.max_dev.source.Models.Busquedas.Contenido;

/**
 * Card of a search result (Contenido): title and cover.
 */
public class ContenidoPresenter extends CardPresenter {

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Contenido contenido = (Contenido) item;
        bind(viewHolder, viewHolder.view.getContext(), contenido.getTitulo(), contenido.getUrl_portada());
    }
}
