/*
 * Hosts a fullscreen kids channel screen that places a channel list fragment and a player fragment
 * into two containers of its layout. The list fragment reads urlChannels and categoryName from
 * this activity by casting getActivity(), so these fields must stay reachable from that package.
 * It also swaps in new player fragments and reports each one back through
 * updateCurrentPlayBackChannelFragment.
 */
package com.qualefen.max_dev.source.UI.KidsTV;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.ExoPlayer.ExoPlayerFragment;

public class KidsTvActivity extends Activity {

    private ExoPlayerFragment playBackChannelFragment;
    private ListChannelsFragment listChannelsFragment;
    protected String urlChannels = "https://streams.example/API_Android_Segura/con_live.php?type=kids";
    protected String categoryName = "Infantiles";


    /**
     * Both fragments are created once per activity instance, so setupFragments reuses these same
     * objects.
     */
    public KidsTvActivity() {
        playBackChannelFragment=new ExoPlayerFragment();
        listChannelsFragment=new ListChannelsFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_kids_tv);
        this.getWindow().setBackgroundDrawableResource(R.drawable.fondos_dentro_kids);
        setupFragments();
    }

    public void setupFragments(){
        FragmentTransaction transaction=getFragmentManager().beginTransaction();
        transaction.replace(R.id.list_channels_kids,listChannelsFragment,"ListChannelsFragment")
                .replace(R.id.framePlayBack,playBackChannelFragment,"PlayerViewFragment");
        transaction.commit();
    }

    /**
     * Only keeps the reference; the caller has already done the fragment transaction.
     */
    public void updateCurrentPlayBackChannelFragment(ExoPlayerFragment playerFragment){
        this.playBackChannelFragment=playerFragment;
    }

}
