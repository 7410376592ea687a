/*
 * Lists the channels of one category, previews the focused channel and starts playback when one is
 * chosen. onActivityCreated finds views in the host activity's layout, shows the spinner and posts
 * getData 300 ms later. getData waits for the channel request, fills the ListView and only then
 * attaches the listeners, so they never run before listChannels is set. Focus changes fill the
 * detail panel, a click plays the channel in the host's framePlayBack container, a long press
 * opens LiveActivity with the whole list, and D-pad right saves the focused channel as a
 * favourite.
 */
package com.qualefen.max_dev.source.UI.LiveTV;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Adapters.ListChannelsAdapter;
import com.qualefen.max_dev.source.ExoPlayer.ExoPlayerFragment;
import com.qualefen.max_dev.source.Models.LiveTV.LiveCatChannels;
import com.qualefen.max_dev.source.Models.LiveTV.LiveChannel;
import com.qualefen.max_dev.source.Models.LiveTV.LiveChannelList;
import com.qualefen.max_dev.source.UI.LiveActivity.LiveActivity;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;
import com.qualefen.max_dev.source.Utils.Utils;
import com.qualefen.max_dev.source.Utils.Constantes;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ChannelsFragment extends Fragment {

    ImageView imgPortada;
    ListView lvChannels;
    TextView tvCategoryChannel, tvNowChannel, tvDuration, tvDescription;
    ListChannelsAdapter listAdapter;
    private ExoPlayerFragment exoPlayerFragment;
    private Utils utils;
    private ProgressBar progressBar;
    /**
     * Set by a long press and cleared in onResume, so returning from LiveActivity re-enables
     * inline playback on click.
     */
    private boolean isLongPressed = false;
    /**
     * CategoryChannelsFragment replaces this for the first category and for each clicked one;
     * getData builds its request from this object's getCve.
     */
    public LiveCatChannels liveCatChannels = new LiveCatChannels();
    List<LiveChannel> listChannels = null;
    /**
     * Holds the channel last focused, clicked or long-pressed; the detail panel reads it.
     */
    private LiveChannel channel = new LiveChannel();
    /**
     * Index of the last focused item, which the D-pad right handler uses.
     */
    private int position;

    public void setLiveCatChannels(LiveCatChannels liveCatChannels) {
        this.liveCatChannels = liveCatChannels;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up in the activity rather than in a layout of this fragment, so the
        // host layout must contain pbLoading and the list and detail views.
        progressBar = getActivity().findViewById(R.id.pbLoading);
        progressBar.setVisibility(View.VISIBLE);
        init();
        Handler handler = new Handler();
        // The Handler binds to the main looper here, so getData and its blocking request run on
        // the UI thread after a 300 ms delay.
        handler.postDelayed(this::getData, 300);
    }

    private void init() {
        lvChannels = getActivity().findViewById(R.id.listViewChannels);
        imgPortada = getActivity().findViewById(R.id.imgPortadaChannel);
        tvCategoryChannel = getActivity().findViewById(R.id.tvLVCategory);
        tvNowChannel = getActivity().findViewById(R.id.tvLVNow);
        tvDuration = getActivity().findViewById(R.id.tvLVDuration);
        tvDescription = getActivity().findViewById(R.id.tvLVDesc);
        // Clears the previous adapter so an old category's channels are not shown while the new
        // list loads.
        lvChannels.setAdapter(null);
    }

    public void addListener() {
        lvChannels.setOnItemClickListener((adapterView, view, i, l) -> {

            // Each action first checks the locally stored user; if the check fails, only the error
            // toast appears.
            if (Utils.confirmUserLocal(Utils.loadUsser(getActivity()))) {

                if (!isLongPressed) {
                    channel = listChannels.get(i);

                    // The previous inline player's task is released before the new URL is checked,
                    // even if that check then fails.
                    if (exoPlayerFragment != null) {
                        exoPlayerFragment.releaseTask();
                    }

                    if (Utils.checkStatus(channel.getUrl_video())) {
                        // A fresh player replaces the container and is reported to the host, so
                        // the host's record of the current player stays in step.
                        exoPlayerFragment = new ExoPlayerFragment();
                        exoPlayerFragment.setUrlMedia(channel.getUrl_video());
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.framePlayBack, exoPlayerFragment)
                                .commit();
                        ((CustomChannelsActivity) getActivity()).updateCurrentPlayBackChannelFragment(exoPlayerFragment);
                    } else {
                        Utils.showToast(getActivity().getApplication(), Constantes.ERROR_CANAL_NO_DISPONIBLE);
                    }
                }
            } else {
                Utils.showToast(getActivity(), Utils.MESSAGE_ERROR);
            }

        });

        // Releases the inline player before launching LiveActivity, passing the channel, the list
        // and the index so the full-screen player can step between channels. Returning false
        // leaves the long press unconsumed.
        lvChannels.setOnItemLongClickListener((arg0, arg1, pos, id) -> {

            if (Utils.confirmUserLocal(Utils.loadUsser(getActivity()))) {
                isLongPressed = true;
                channel = listChannels.get(pos);
                if (Utils.checkStatus(channel.getUrl_video())) {
                    releaseMediaPlayer();
                    Intent liveActivity = new Intent(getActivity(), LiveActivity.class);
                    liveActivity.putExtra("Canal", channel);
                    // The cast succeeds only if LiveChannelList.setupList returns a Serializable
                    // list implementation.
                    liveActivity.putExtra("LIST_CHANNELS", (Serializable) listChannels);
                    liveActivity.putExtra("specialEvent", false);
                    liveActivity.putExtra("POSITION", pos);
                    startActivity(liveActivity);
                } else {
                    isLongPressed = false;
                    Utils.showToast(getActivity().getApplication(), Constantes.ERROR_CANAL_NO_DISPONIBLE);
                }
            } else {
                Utils.showToast(getActivity(), Utils.MESSAGE_ERROR);
            }

            return false;
        });

        lvChannels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int p, long id) {
                position = p;
                // A new task runs on every focus change: it copies the item into channel, and
                // onPostExecute fills the panel on the UI thread.
                MyAsyncTask task = new MyAsyncTask();
                task.execute(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        lvChannels.setOnKeyListener((view, keyCode, keyEvent) -> {
            boolean eventConsumed = false;
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Uses the focused index from the selection listener, so the favourite is
                        // the focused channel; getCve must parse as a long or parseLong throws.
                        channel = listChannels.get(position);
                        utils = new Utils(getActivity());
                        utils.insertFav(Long.parseLong(channel.getCve()), "&t=6", channel.getNombre());
                        eventConsumed = true;
                        break;
                    default:
                        break;
                }
            }
            return eventConsumed;
        });
    }

    @SuppressLint("StaticFieldLeak")
    class MyAsyncTask extends AsyncTask<Integer, LiveChannel, String> {
        @Override
        protected String doInBackground(Integer... integers) {
            // Runs off the UI thread and only reads the list; the null result is unused.
            channel = listChannels.get(integers[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // The panel header joins category and channel, for example "Sports: Channel 5".
                String catNow = liveCatChannels.getCategoria() + ": " + channel.getNombre();
                tvCategoryChannel.setText(catNow);
                tvNowChannel.setText(channel.getAhora());
                tvDuration.setText(channel.getHorario());
                tvDescription.setText(channel.getSinopsis());

                // no_poster shows if the image fails to load, and DiskCacheStrategy.ALL keeps both
                // the source and the transformed image on disk.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.no_poster)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);

                Glide.with(getActivity())
                        .load(channel.getPoster())
                        .apply(options)
                        .into(imgPortada);
            } catch (Exception e) {
                // The message is shown as a toast, then the exception is rethrown.
                Utils.showToast(getActivity(), e.getMessage());
                throw e;
            }
            super.onPostExecute(s);
        }
    }

    public void getData() {
        try {
            String url = "https://api.example/API_Android_Segura/con_live.php?cat=" + liveCatChannels.getCve();
            MyAsyncTaskObject myAsyncTaskObject = new MyAsyncTaskObject();
            myAsyncTaskObject.setContext(getActivity());
            // get() blocks until the request task finishes; any failure below skips showList and
            // addListener and only hides the spinner.
            JSONObject jsonObjectVMuxTV = myAsyncTaskObject.execute(url).get();
            listChannels = LiveChannelList.setupList(jsonObjectVMuxTV);
            showList();
            addListener();
            progressBar.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void showList() {
        listAdapter = new ListChannelsAdapter(getActivity(), listChannels);
        lvChannels.setAdapter(listAdapter);
    }

    @Override
    public void onResume() {
        isLongPressed = false;
        super.onResume();
    }

    private void releaseMediaPlayer() {
        // Stops playback and cancels the player's task; does nothing if no inline player was ever
        // created.
        if (exoPlayerFragment != null) {
            // release media player
            exoPlayerFragment.releasePlayer();
            // cancel exoplayer task
            exoPlayerFragment.releaseTask();
        }
    }
}
