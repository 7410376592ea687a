/*
 * Fills one list row per sports event (Canal) in the same way as the live channel rows. It reuses
 * the item_channel layout, writes the event's title into the text view and has Glide load its
 * poster, with no_poster when the load fails.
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
import com.qualefen.max_dev.source.Models.Sports.Canal;

import java.util.List;

/**
 * Rows of the sports event list: the event's poster and title.
 */
public class ListSportsAdapter extends ArrayAdapter<Canal> {

    public ListSportsAdapter(Context context, List<Canal> events) {
        // Shares the channel row layout, so tvItemChannelName holds the event title and
        // imgItemChannelIcon holds the poster.
        super(context, R.layout.item_channel, events);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one and inflates a new one otherwise, without
        // attaching it to parent; the list does that.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_channel, parent, false);
        Canal canal = getItem(position);
        ((TextView) view.findViewById(R.id.tvItemChannelName)).setText(canal.getTitle());
        // A new Glide load on the same image view replaces the one a recycled row still had
        // pending.
        Glide.with(getContext())
                .load(canal.getPoster())
                .error(R.drawable.no_poster)
                .into((ImageView) view.findViewById(R.id.imgItemChannelIcon));
        return view;
    }
}
