/*
 * Sets up a full-screen sports screen with no title bar and a gradient background. One transaction
 * places the channel rows and an initial, empty details header into their containers.
 * SportsFragment later replaces the header on each selection and reports the new one through
 * updateCurrentDetailsFragment.
 */
package com.qualefen.max_dev.source.UI.Sports;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.qualefen.max_dev.R;

public class SportsActivity extends Activity {

    private DetailsHeaderSportsFragment detailsHeaderFragment = new DetailsHeaderSportsFragment();
    private SportsFragment sportsFragment = new SportsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sports_activity);
        getWindow().setBackgroundDrawableResource(R.drawable.gradient);
        setupFragments();
    }

    /**
     * Only updates the stored reference; the fragment swap itself is done by the caller.
     */
    public void updateCurrentDetailsFragment( DetailsHeaderSportsFragment detailsHeaderFragment ) {
        this.detailsHeaderFragment = detailsHeaderFragment;
    }

    public void setupFragments() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // Both fragments are placed in a single transaction and carry tags that let them be found
        // by name.
        fragmentTransaction.replace( R.id.rows_container_sports, this.sportsFragment, "SportsFragment")
                .replace( R.id.detailsHeaderSports, this.detailsHeaderFragment, "DetailsHeaderSportsFragment");

        fragmentTransaction.commit();
    }
}
