package com.qualefen.max_dev.source.Presenter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.qualefen.max_dev.source.Utils.Utils;

/**
 * Image-only tile for the menu and filter grids; each item is an Integer drawable id. The image
 * view itself is the focusable card, so a selector drawable shows its focused state. The width is
 * fixed and the height follows the drawable's aspect.
 */
public class PrincipalPresenter extends Presenter {
    // Ten tiles fit in one row of the main menu.
    private static final int TILE_WIDTH = 76;
    private final Context context;

    public PrincipalPresenter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(Utils.dpToPx(TILE_WIDTH, context), ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        imageView.setFocusable(true);
        imageView.setFocusableInTouchMode(true);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((ImageView) viewHolder.view).setImageResource((Integer) item);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((ImageView) viewHolder.view).setImageDrawable(null);
    }
}
