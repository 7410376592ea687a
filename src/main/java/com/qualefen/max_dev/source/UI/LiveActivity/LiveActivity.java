/*
 * Plays one stream fullscreen in an ExoPlayerFragment configured from intent extras. With
 * specialEvent false it expects a LiveChannel, the full channel list and a start position, and the
 * D-pad up and down keys step through that list. With specialEvent true it plays a single Canal,
 * and up and down do nothing. Each channel change builds a new player fragment that replaces the
 * old one in frame_channel. The center key toggles an info panel, either playback_info or
 * info_event depending on the mode, while the player is fullscreen.
 */
package com.qualefen.max_dev.source.UI.LiveActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.ExoPlayer.ExoPlayerFragment;
import com.qualefen.max_dev.source.Models.LiveTV.LiveChannel;
import com.qualefen.max_dev.source.Models.Sports.Canal;
import com.qualefen.max_dev.source.Utils.Utils;
import com.qualefen.max_dev.source.Utils.Constantes;

import java.util.List;

public class LiveActivity extends Activity {

    ExoPlayerFragment exoPlayerFragment;
    public List<LiveChannel> list;
    private int position = 0;
    /**
     * typeKeyEvent holds the direction of the last move: true for down/next, false for
     * up/previous; reloadFragment uses it to keep skipping the same way.
     */
    private boolean specialEvent, typeKeyEvent;

    LinearLayout playback_info;
    LinearLayout info_event;



    public void setTypeKeyEvent(boolean typeKeyEvent) {
        this.typeKeyEvent = typeKeyEvent;
    }

    public boolean isTypeKeyEvent() {
        return typeKeyEvent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live);
        setUpFragment();
    }

    private void setUpFragment(){
        exoPlayerFragment=new ExoPlayerFragment();
        // Unboxing throws if the "specialEvent" extra is missing, so every caller must set it.
        specialEvent = (Boolean) getIntent().getSerializableExtra("specialEvent");
        if(!specialEvent){
            LiveChannel liveChannel = (LiveChannel) getIntent().getSerializableExtra("Canal");
            list = (List<LiveChannel>) getIntent().getSerializableExtra("LIST_CHANNELS");
            refreshPosition(getIntent().getIntExtra("POSITION",0));
            exoPlayerFragment.setLiveChannel(liveChannel);
            exoPlayerFragment.setUrlMedia(liveChannel.getUrl_video());
            exoPlayerFragment.setFullScreen(true);
            
            // Only the panel for the current mode is looked up and the other stays null, which
            // matches the mode checks in onKeyDown.
            playback_info = findViewById(R.id.playback_info);
        }else{
            Canal canal = (Canal) getIntent().getSerializableExtra("Canal");
            exoPlayerFragment.setCanal(canal);
            exoPlayerFragment.setUrlMedia(canal.getLiga());
            exoPlayerFragment.setIdUrl(canal.getIdUrl());
            exoPlayerFragment.setTypeContent(true);
            exoPlayerFragment.setFullScreen(true);
            exoPlayerFragment.setSpecialEvent(true);

            info_event = findViewById(R.id.info_event);
        }
        replaceFragment(exoPlayerFragment);
    }

    private void replaceFragment(ExoPlayerFragment exoPlayerFragment){
        // Every replacement reuses the tag "LiveActivity".
        getFragmentManager().beginTransaction().replace(R.id.frame_channel,exoPlayerFragment,"LiveActivity").commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled keys still reach super.onKeyDown below.
        switch(keyCode){
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!specialEvent){
                    setTypeKeyEvent(false);
                    previewChannel();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!specialEvent){
                    setTypeKeyEvent(true);
                    nextChannel();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if(!specialEvent) {
                    // The panel toggles only while the fragment reports fullscreen; it shows from
                    // GONE and hides from any other state.
                    if(exoPlayerFragment.isFullScreen()){
                        if(playback_info.getVisibility() == View.GONE){
                            playback_info.setVisibility(View.VISIBLE);
                        }else{
                            playback_info.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if(exoPlayerFragment.isFullScreen()){
                        if(info_event.getVisibility() == View.GONE){
                            info_event.setVisibility(View.VISIBLE);
                        }else{
                            info_event.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }


        return super.onKeyDown(keyCode, event);
    }

    private void nextChannel() {
        // At the last index nothing happens; for example, with 5 channels, position 4 stops here.
        if ( position<list.size()-1 ){
            try{
                // The position changes first, because reloadFragment reads it.
                refreshPosition(position+1);
                reloadFragment();
            }catch(Exception e){
                 Utils.showToast(this, e.getMessage());
            }


        }
    }

    private void previewChannel() {
        if (position>0){
            try {
                refreshPosition(position-1);
                reloadFragment();
            }catch (Exception e){
                Utils.showToast(this, e.getMessage());
            }
        }
    }

    private void reloadFragment(){
        LiveChannel liveChannel = list.get(position);
        // If the stream is unavailable, a toast names the channel and the move repeats in the same
        // direction. For example, moving down from 2 with 3 unavailable tries 4. Skipping ends at
        // either end of the list through the bounds checks.
        if(Utils.checkStatus(liveChannel.getUrl_video())){
            // This local shadows the field, so the exoPlayerFragment checked by onKeyDown stays
            // the fragment created in setUpFragment.
            ExoPlayerFragment exoPlayerFragment=new ExoPlayerFragment();
            exoPlayerFragment.setLiveChannel(liveChannel);
            exoPlayerFragment.setUrlMedia(liveChannel.getUrl_video());
            exoPlayerFragment.setFullScreen(true);
            replaceFragment(exoPlayerFragment);
        }else {
            Utils.showToast(this, liveChannel.getNombre() + Constantes.ERROR_CANAL_NO_DISPONIBLE);
            if(isTypeKeyEvent()){
                nextChannel();
            }else {
                previewChannel();
            }
        }
    }

    private void refreshPosition(int position){
        this.position=position;
    }

}
