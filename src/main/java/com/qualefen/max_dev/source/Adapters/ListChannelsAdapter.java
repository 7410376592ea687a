/*
 * Fills one list row per live channel. getView reuses the recycled row or inflates item_channel,
 * writes the channel's name into the text view and has Glide load its icon into the image view.
 * When the icon fails to load, the row shows no_poster instead. Rows follow the ArrayAdapter's
 * list by position.
 */
package com.qualefen.max_dev.source.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Models.LiveTV.LiveChannel;

import java.util.List;

/**
 * Rows of the live channel lists: the channel's icon and name.
 */
public class ListChannelsAdapter extends ArrayAdapter<LiveChannel> {

    public ListChannelsAdapter(Context context, List<LiveChannel> channels) {
        super(context, R.layout.item_channel, channels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds both child views, so only its text and image are reset.
        // Passing false leaves attaching the new row to the list itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_channel, parent, false);
        // getItem reads from the list given to the constructor, and the name is read straight from
        // it, so each element must be non-null.
        LiveChannel channel = getItem(position);
        ((TextView) view.findViewById(R.id.tvItemChannelName)).setText(channel.getNombre());
        // Glide replaces any request still pending on this image view, so a recycled row does not
        // end up with the previous channel's icon.
        Glide.with(getContext())
                .load(channel.getIcono())
                .error(R.drawable.no_poster)
                .into((ImageView) view.findViewById(R.id.imgItemChannelIcon));
        return view;
    }
}
