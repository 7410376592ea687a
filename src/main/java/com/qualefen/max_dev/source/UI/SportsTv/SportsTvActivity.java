/*
 * Hosts the sports screen: a full-screen window holding the category row, the event list and a
 * player frame, which the fragments fill and swap. All three fragments are built in the
 * constructor and committed in one transaction. The child fragments later report replacements
 * through the update methods, so the references kept here follow what is on screen.
 */
package com.qualefen.max_dev.source.UI.SportsTv;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.ExoPlayer.ExoPlayerFragment;

public class SportsTvActivity extends Activity {
    private CategoryChannelSportsFragment categoryChannelsFragment;
    private ListEventsFragment listEventsFragment;
    private ExoPlayerFragment playBackChannelFragment;

    public SportsTvActivity() {
        categoryChannelsFragment = new CategoryChannelSportsFragment();
        listEventsFragment = new ListEventsFragment();
        playBackChannelFragment = new ExoPlayerFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sports_tv);

        getWindow().setBackgroundDrawableResource(R.drawable.fondos_dentro_deportes);

        setupFragments();

    }

    private void setupFragments(){
        FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
        // The type is set before commit because the category fragment reads it in its own onCreate
        // to choose the sports endpoint.
        categoryChannelsFragment.setTypeCat("SPORTSTV");
        // All three containers receive their fragment and tag in a single commit.
        fragTrans.replace(R.id.CategoryChannelsFragmentSports, categoryChannelsFragment, "CategoryChannelsFragment")
                 .replace(R.id.list_channels_sports, listEventsFragment, "ListEventsFragment")
                 .replace(R.id.framePlayBack, playBackChannelFragment, "PlayerTvFragment");
        fragTrans.commit();

    }

    public void updateCurrentEventFragment(ListEventsFragment listEventsFragment) {
        this.listEventsFragment = listEventsFragment;
    }

    public void updateCurrentPlayBackChannelFragment(ExoPlayerFragment playBackChannelFragment) {
        this.playBackChannelFragment = playBackChannelFragment;
    }

    /**
     * Returns the latest list fragment passed to updateCurrentEventFragment, or the one built in
     * the constructor before any category click; the category load's first call gets the latter.
     */
    public ListEventsFragment getListEventsFragment() {
        return listEventsFragment;
    }

}
