/*
 * Shows the selected channel's title and its "ahora" text. It writes into two TextViews found in
 * the activity's layout, not in its own view, and returns an empty TextView as its own view.
 */
package com.qualefen.max_dev.source.UI.Sports;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Models.Sports.Canal;

public class DetailsHeaderSportsFragment extends Fragment {

    TextView tvTitleSports;
    TextView tvDescSports;

    private Canal canal;

    public Canal getChannel() {
        return canal;
    }

    public void setChannel(Canal canal) {
        this.canal = canal;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These views are looked up in the activity, so they must already exist in its layout when
        // this fragment is created.
        tvTitleSports = getActivity().findViewById(R.id.tvTitleEvent);
        tvDescSports = getActivity().findViewById(R.id.tvDescEvent);
        // With no channel set, as for the first instance SportsActivity creates, both texts are
        // cleared to empty strings.
        String title = canal == null ? "" : canal.getTitle();
        String description = canal == null ? "" : canal.getAhora();

        tvTitleSports.setText(title);
        tvDescSports.setText(description);

        return new TextView(getActivity());
    }
}
