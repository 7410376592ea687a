package com.qualefen.max_dev.source.Presenter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Models.Movies.Movie;
import com.qualefen.max_dev.source.Models.Series.Serie;
import com.qualefen.max_dev.source.Utils.Utils;

/**
 * Poster card (ImageCardView) with the title, for movies and series. The other card presenters
 * reuse it with their own item types.
 */
public class CardPresenter extends Presenter {
    private final int width;
    private final int height;

    public CardPresenter() {
        this(150, 225);
    }

    /**
     * Size of the card image in dp.
     */
    protected CardPresenter(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        ImageCardView cardView = new ImageCardView(context);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setMainImageDimensions(Utils.dpToPx(width, context), Utils.dpToPx(height, context));
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (item instanceof Movie) {
            Movie movie = (Movie) item;
            bind(viewHolder, viewHolder.view.getContext(), movie.getTitle(), movie.getCardImageUrl());
        } else if (item instanceof Serie) {
            Serie serie = (Serie) item;
            bind(viewHolder, viewHolder.view.getContext(), serie.getTitle(), serie.getCardImageUrl());
        }
    }

    /**
     * Sets the title and loads the image with Glide in the given context; a failed load shows
     * no_poster.
     */
    protected void bind(ViewHolder viewHolder, Context context, String title, String imageUrl) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        cardView.setTitleText(title);
        Glide.with(context)
                .load(imageUrl)
                .error(R.drawable.no_poster)
                .into(cardView.getMainImageView());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((ImageCardView) viewHolder.view).setMainImage(null);
    }
}
