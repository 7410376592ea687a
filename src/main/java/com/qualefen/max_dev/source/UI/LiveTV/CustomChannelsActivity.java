/*
 * Hosts the live TV screen, a full-screen window holding the category row, the channel list and
 * the playback area, all placed in one transaction at startup. The fields track whichever fragment
 * currently fills each container; child fragments replace them through the update methods and read
 * them through the getter.
 */
package com.qualefen.max_dev.source.UI.LiveTV;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.ExoPlayer.ExoPlayerFragment;

public class CustomChannelsActivity extends Activity {

    private CategoryChannelsFragment categoryChannelsFragment = new CategoryChannelsFragment();
    private ChannelsFragment channelsFragment = new ChannelsFragment();
    private ExoPlayerFragment playBackChannelFragment = new ExoPlayerFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom_channels);
        getWindow().setBackgroundDrawableResource(R.drawable.fondos_dentro_livetv);
        // The region from the launching intent reaches CategoryChannelsFragment before the
        // transaction creates it, so its first request already includes it.
        categoryChannelsFragment.setTypeRegion((String) getIntent().getSerializableExtra("CVE_TIPO_CONTENIDO"));
        setupFragments();
    }

    public void setupFragments() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        categoryChannelsFragment.setTypeCat("LIVETV");
        // Tags are set only here; fragments swapped in later carry no tag and are tracked through
        // the fields instead.
        fragmentTransaction.replace(R.id.CategoryChannelsFragment, categoryChannelsFragment, "CategoryChannelsFragment")
                .replace(R.id.ChannelsFragment, channelsFragment, "ChannelsFragment")
                .replace(R.id.framePlayBack, playBackChannelFragment, "playBackChannelFragment");
        fragmentTransaction.commit();
    }

    public void updateCurrentChannelsFragment(ChannelsFragment channelsFragment) {
        this.channelsFragment = channelsFragment;
    }

    public void updateCurrentPlayBackChannelFragment(ExoPlayerFragment playBackChannelFragment) {
        this.playBackChannelFragment = playBackChannelFragment;
    }

    public ChannelsFragment getChannelsFragment() {
        return channelsFragment;
    }
}
