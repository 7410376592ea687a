/*
 * Lists the events of one category in a ListView that lives in the host activity's layout, shows
 * the focused event's title and poster, and plays the chosen event. The category comes from
 * setLiveCatChannels before the fragment's activity is created. 300 ms after onActivityCreated,
 * getData fetches the events, fills the list and only then attaches the listeners. A click
 * resolves the event's stream address through loadUri and puts a new player into the host's
 * playback frame, while a long press resolves it the same way and opens LiveActivity instead. The
 * canal field is shared by every listener and by loadUri, and each handler first points it at the
 * list item it works on.
 */
package com.qualefen.max_dev.source.UI.SportsTv;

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
import com.qualefen.max_dev.source.Adapters.ListSportsAdapter;
import com.qualefen.max_dev.source.ExoPlayer.ExoPlayerFragment;
import com.qualefen.max_dev.source.Models.LiveTV.LiveCatChannels;
import com.qualefen.max_dev.source.Models.Sports.Canal;
import com.qualefen.max_dev.source.Models.Sports.CanalList;
import com.qualefen.max_dev.source.UI.LiveActivity.LiveActivity;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskArray;
import com.qualefen.max_dev.source.Utils.Utils;
import com.qualefen.max_dev.source.Utils.Constantes;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListEventsFragment extends Fragment {
    TextView tvCategoryChannel,tvNowChannel,tvDuration,tvDescription;
    ImageView imgPortada;
    ListView lvChannels;
    List<Canal> listChannels;
    ListSportsAdapter listAdapter;
    private ProgressBar progressBar;
    /**
     * Milliseconds between showing the spinner and running getData.
     */
    private final int DURATION = 300;
    private JSONArray jsonArray= null ;
    /**
     * Starts as an empty Canal, then refers to whichever list item the last click, long press or
     * selection touched; loadUri writes the stream address into it, and therefore into that list
     * item.
     */
    private Canal canal = new Canal();
    private ExoPlayerFragment exoPlayerFragment;
    private int pos = 0;
    private boolean specialEventActive = false;
    /**
     * Stays an empty category until setLiveCatChannels is called; its key builds the events URL
     * and its name fills the header.
     */
    public LiveCatChannels liveCatChannels = new LiveCatChannels();

    public void setLiveCatChannels(LiveCatChannels liveCatChannels) {
        this.liveCatChannels = liveCatChannels;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up in the activity's layout, not in a view of this fragment, so that
        // layout must hold the spinner and every id used in init.
        progressBar = getActivity().findViewById(R.id.pbLoading);
        progressBar.setVisibility(View.VISIBLE);
        init();
        // The no-argument Handler uses the current thread's looper, so getData later runs on this
        // same thread after the delay.
        new Handler().postDelayed(this::getData,DURATION);
    }

    private void addListener() {
        lvChannels.setOnItemClickListener((parent, view, position, id) -> {
            // Every click first checks the locally stored user; without one, only an error toast
            // is shown.
            if (Utils.confirmUserLocal(Utils.loadUsser(getActivity()))) {
                // specialEventActive is set by a long press and cleared in onResume, or at once when
                // the event is unavailable. Until then, clicks do not start inline playback.
                if(!specialEventActive){
                    canal = listChannels.get(position);
                    // loadUri fills in canal's stream address and id before the player receives
                    // them; when it returns false nothing is replaced and the current player
                    // fragment stays.
                    if(loadUri()){
                        exoPlayerFragment = new ExoPlayerFragment();
                        exoPlayerFragment.setUrlMedia(canal.getLiga());
                        exoPlayerFragment.setTypeContent(true);
                        exoPlayerFragment.setIdUrl(canal.getIdUrl());
                        // The new player replaces the previous one in the frame, and the host is
                        // told, so its reference matches the screen.
                        getFragmentManager().beginTransaction().replace(R.id.framePlayBack, exoPlayerFragment).commit();
                        ((SportsTvActivity) getActivity()).updateCurrentPlayBackChannelFragment(exoPlayerFragment);
                    }
                }
            }else{
                Utils.showToast(getActivity(), Utils.MESSAGE_ERROR);
            }
        });

        lvChannels.setOnItemLongClickListener((parent, view, pos, id) -> {
            if (Utils.confirmUserLocal(Utils.loadUsser(getActivity()))) {
                canal = listChannels.get(pos);
                specialEventActive = true;
                // The inline player is released before LiveActivity starts, so playback stops here
                // before the other activity opens.
                if (exoPlayerFragment != null){ exoPlayerFragment.releasePlayer(); }

                this.pos = pos;
                if (loadUri()) {
                    Intent intent = new Intent(getActivity(), LiveActivity.class);
                    // This putExtra overload needs Canal to be Serializable or Parcelable; the
                    // object already carries the address that loadUri just set.
                    intent.putExtra("Canal",canal);
                    intent.putExtra("specialEvent",true);
                    startActivity(intent);
                }else{
                    specialEventActive = false;
                    Utils.showToast(getActivity().getApplication(),Constantes.ERROR_CANAL_NO_DISPONIBLE);
                }
            }else{
                Utils.showToast(getActivity(),Utils.MESSAGE_ERROR);
            }
            // The long press is reported as not consumed. specialEventActive stays true once
            // LiveActivity starts, so a click delivered afterwards is ignored.
            return false;
        });

        // Selection follows remote focus, so moving through the list updates the header, title and
        // poster without starting playback.
        lvChannels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                canal = listChannels.get(position);
                tvCategoryChannel.setText(liveCatChannels.getCategoria());
                tvNowChannel.setText(canal.getTitle());
                // Glide loads the poster into the one shared image view, replacing what the
                // previous selection showed.
                Glide.with(view.getContext()).load(canal.getPoster()).into(imgPortada);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void init(){
        lvChannels = getActivity().findViewById(R.id.listViewChannelsSports);
        imgPortada = getActivity().findViewById(R.id.img_portada_Sports);
        tvCategoryChannel = getActivity().findViewById(R.id.tvLVTitleSports);
        tvNowChannel = getActivity().findViewById(R.id.tvLVNowSports);
        tvDuration = getActivity().findViewById(R.id.tvLVDurationEvent);
        tvDescription = getActivity().findViewById(R.id.tvDescEvent);

        // Clearing the adapter empties a list left in the shared ListView by an earlier fragment
        // until getData sets the new one.
        lvChannels.setAdapter(null);
    }

    /**
     * Listeners are attached only after listChannels is filled, because they index it by position.
     * On any exception the spinner is hidden and no listeners are set.
     */
    public void getData() {
        try {
            // For example, a category whose getCve() is 5 requests the events endpoint with cat=5.
            String url = "https://api.sportsapp.example/API_Android_Segura/eventos.php?cat="+liveCatChannels.getCve();
            MyAsyncTaskArray task = new MyAsyncTaskArray();
            task.setContext(getActivity());
            jsonArray = task.execute(url).get();
            // CanalList turns the JSON array into the Canal list that every listener indexes by
            // position.
            listChannels = CanalList.setupCanals(jsonArray);
            showList();
            addListener();
            progressBar.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void showList() {
        // The adapter is built on listChannels itself, so ListView positions map straight onto
        // that list.
        listAdapter = new ListSportsAdapter(getActivity(), listChannels);
        lvChannels.setAdapter(listAdapter);
    }

    @Override
    public void onResume() {
        specialEventActive = false;
        super.onResume();
    }

    /**
     * Resolves the stream for canal: returns true only when the first response element supplies
     * url_evento and idUrl and Utils.checkStatus accepts that address.
     */
    private boolean loadUri(){
        MyAsyncTaskArray task = new MyAsyncTaskArray();
        task.setContext(getActivity());
        JSONArray jsonArray;
        try {
            jsonArray = task.execute("https://api.sportsapp.example/API_Android_Segura/extraer_url.php?idEvento=" + canal.getId()).get();
            // Only the first element is read; an empty array throws JSONException here, which is
            // caught below and gives false.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            // Both values are written into canal before the check, so they stay on the list item
            // even when false is returned.
            canal.setLiga(jsonObject.getString("url_evento"));
            canal.setIdUrl(jsonObject.getLong("idUrl"));
            if (Utils.checkStatus(canal.getLiga())) {
                return true;
            }else{
                Utils.showToast(getActivity().getApplication(),Constantes.ERROR_CANAL_NO_DISPONIBLE);
            }
        } catch (InterruptedException | ExecutionException | JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
