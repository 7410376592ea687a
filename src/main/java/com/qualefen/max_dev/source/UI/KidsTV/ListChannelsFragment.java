/*
 * Loads the kids channel list from the host activity's URL, shows it in a ListView, and reacts to
 * selection, click and long click. onActivityCreated binds views, shows the spinner and posts
 * getData; getData waits for the download, builds listChannels and sets the adapter, and only then
 * attaches the listeners that index into listChannels. Selecting a row fills the info panel, a
 * click plays the channel in the embedded player, and a long click opens LiveActivity fullscreen.
 * The longClicked flag, reset in onResume, keeps the click that follows a long click from also
 * starting embedded playback.
 */
package com.qualefen.max_dev.source.UI.KidsTV;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Adapters.ListChannelsAdapter;
import com.qualefen.max_dev.source.ExoPlayer.ExoPlayerFragment;
import com.qualefen.max_dev.source.Models.LiveTV.LiveChannel;
import com.qualefen.max_dev.source.Models.LiveTV.LiveChannelList;
import com.qualefen.max_dev.source.UI.LiveActivity.LiveActivity;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;
import com.qualefen.max_dev.source.Utils.Utils;
import com.qualefen.max_dev.source.Utils.Constantes;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ListChannelsFragment extends Fragment {
    /**
     * Delay in milliseconds between showing the progress bar and running getData.
     */
    private final int DURATION=300;
    ListChannelsAdapter listAdapter;
    List<LiveChannel> listChannels;
    ListView lvChannels;
    ImageView imgPortada;
    TextView tvCategoryChannel, tvNowChannel,tvDuration,tvDescription;
    private ExoPlayerFragment exoPlayerFragment;
    private ProgressBar progressBar;
    /**
     * Raw response from the last getData call; LiveChannelList.setupList turns it into
     * listChannels.
     */
    private JSONObject JsonObject=null;
    private LiveChannel channel=new LiveChannel();
    private int pos=0;
    /**
     * True from a long click on a playable channel until the next onResume; while true, short
     * clicks do nothing.
     */
    private boolean longClicked=false;

    public ListChannelsFragment() {
        super();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up in the activity's window, not the fragment's own view, so they must
        // belong to the activity's layout.
        progressBar=getActivity().findViewById(R.id.pbLoading);
        progressBar.setVisibility(View.VISIBLE);
        init();
        // The Handler is created on the main thread, so getData also runs there after the delay.
        new Handler().postDelayed(this::getData, DURATION);
    }

    private void init(){
        lvChannels=getActivity().findViewById(R.id.listViewChannelsKids);
        imgPortada=getActivity().findViewById(R.id.img_portada_kids);
        tvCategoryChannel=getActivity().findViewById(R.id.tvLVCategoryKids);
        tvNowChannel=getActivity().findViewById(R.id.tvLVNowKids);
        tvDuration=getActivity().findViewById(R.id.tvLVDurationKids);
        tvDescription=getActivity().findViewById(R.id.tvLVDescKids);
        // Leaves the list empty until getData supplies an adapter.
        lvChannels.setAdapter(null);
    }

    public void addListener(){
        lvChannels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                channel = listChannels.get(i); //El canal donde esta en el formato del json
                // The cast assumes the host is KidsTvActivity; the header reads the category name,
                // a colon and space, then the channel name.
                String category = ((KidsTvActivity) getActivity()).categoryName + ": " + channel.getNombre();
                tvCategoryChannel.setText(category);
                tvNowChannel.setText(channel.getAhora());
                tvDuration.setText(channel.getHorario());
                tvDescription.setText(channel.getSinopsis());

                Glide.with(view.getContext())
                        .load(channel.getPoster())
                        .into(imgPortada);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // For a playable stream it releases the embedded player and opens LiveActivity with the
        // channel, the whole list and its index, so up/down keys there can move through the list;
        // specialEvent false selects LiveActivity's list branch.
        lvChannels.setOnItemLongClickListener((parent, view, i, l) -> {
            longClicked = true;
            channel = listChannels.get(i);
            pos = i;
            if ((Utils.checkStatus(channel.getUrl_video())) ){

                releaseMediaPlayer();
                Intent intent = new Intent(getActivity(), LiveActivity.class);
                intent.putExtra("Canal", channel);
                // This cast works only if setupList returned a Serializable list implementation.
                intent.putExtra("LIST_CHANNELS", (Serializable) listChannels);
                intent.putExtra("specialEvent",false);
                intent.putExtra("POSITION",i);
                startActivity(intent);
            }else {
                // Clearing the flag keeps later short clicks from being blocked after a failed
                // long click.
                longClicked = false;
                Utils.showToast(getActivity().getApplication(), Constantes.ERROR_CANAL_NO_DISPONIBLE);
            }
            // Returning false leaves the event unconsumed, so the item click listener also fires;
            // longClicked is already true by then, which makes that click do nothing.
            return false;
        });

        lvChannels.setOnItemClickListener((AdapterView<?> parent, View view, int i, long l) -> {
            // Playback is allowed only when the stored user passes Utils.confirmUserLocal;
            // otherwise Utils.MESSAGE_ERROR is shown.
            if(Utils.confirmUserLocal(Utils.loadUsser(getActivity()))){
                if(!longClicked){
                    channel = listChannels.get(i);
                    if((Utils.checkStatus(channel.getUrl_video()))){

                        // Each click builds a new player fragment for framePlayBack and tells the
                        // activity about it; this is the instance releaseMediaPlayer stops before
                        // LiveActivity starts.
                        exoPlayerFragment=new ExoPlayerFragment();
                        exoPlayerFragment.setUrlMedia(channel.getUrl_video());
                        getFragmentManager().beginTransaction().replace(R.id.framePlayBack,exoPlayerFragment).commit();
                        ((KidsTvActivity)getActivity()).updateCurrentPlayBackChannelFragment(exoPlayerFragment);

                    }else {
                        Utils.showToast(getActivity().getApplication(), Constantes.ERROR_CANAL_NO_DISPONIBLE);
                    }

                }
            }else{
                Utils.showToast(getActivity(),Utils.MESSAGE_ERROR);
            }
        });
    }

    public void getData(){
        try{
            MyAsyncTaskObject myAsyncTask = new MyAsyncTaskObject();
            myAsyncTask.setContext(getActivity());
            // get() blocks the calling main thread until the task returns the JSON; any exception
            // here or in parsing jumps to the catch, leaving the list empty and without listeners.
            JsonObject = myAsyncTask.execute(((KidsTvActivity) getActivity()).urlChannels).get();
            listChannels = LiveChannelList.setupList(JsonObject);
            showList();
            // Listeners are attached only after listChannels is set, because each handler indexes
            // into it.
            addListener();
            progressBar.setVisibility(View.INVISIBLE);
        }catch(Exception e){
            e.printStackTrace();
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void showList(){
        listAdapter = new ListChannelsAdapter(getActivity(), listChannels);
        lvChannels.setAdapter(listAdapter);
    }

    @Override
    public void onResume() {
        // Reset when returning, for example from LiveActivity, so short clicks play again.
        longClicked = false;
        super.onResume();
    }

    private void releaseMediaPlayer() {
        // Stays null until the first successful short click.
        if(exoPlayerFragment!=null){
            exoPlayerFragment.releasePlayer();
        }
    }

}
