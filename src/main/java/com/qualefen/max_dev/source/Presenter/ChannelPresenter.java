package com.qualefen.max_dev.source.Presenter;

import com.qualefen.max_dev.source.Models.Sports.Canal;

/**
 * Card of a sports channel or event (Canal): title and poster.
 */
public class ChannelPresenter extends CardPresenter {

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Canal canal = (Canal) item;
        bind(viewHolder, viewHolder.view.getContext(), canal.getTitle(), canal.getPoster());
    }
}
