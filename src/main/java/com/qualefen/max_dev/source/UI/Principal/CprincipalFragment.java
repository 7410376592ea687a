/*
 * Shows the home menu as a leanback vertical grid of tiles whose items are drawable resource ids,
 * which double as the content-type codes handed to the next screen. onCreate sets up the
 * background, grid presenter and listeners, builds the tiles, then reads the stored user to set
 * the title and the static adult flag. onResume rebuilds the tiles so that flag takes effect.
 * Focusing a tile picks a background image and restarts a short timer whose task posts the image
 * load back to the handler thread. Clicking a tile checks the local user first, then opens search,
 * a filtered list, sports, settings, or a PIN prompt for adult content.
 */
package com.qualefen.max_dev.source.UI.Principal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.DB.DbHelper;
import com.qualefen.max_dev.source.Models.User.User;
import com.qualefen.max_dev.source.Presenter.PrincipalPresenter;
import com.qualefen.max_dev.source.UI.GlobalViews.TypeFilterActivity;
import com.qualefen.max_dev.source.UI.SearchContent.SearchActivity;
import com.qualefen.max_dev.source.UI.Settings.SettingsAdultsActivity;
import com.qualefen.max_dev.source.UI.SportsTv.SportsTvActivity;
import com.qualefen.max_dev.source.Utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CprincipalFragment extends VerticalGridSupportFragment {
    private static final String TAG = "CPrincipalFragment";
    /**
     * Delay in milliseconds between a tile gaining focus and its background load; a new selection
     * within this window drops the earlier request.
     */
    private static final int BACKGROUND_UPDATE_DELAY = 100;
    private static final int NUM_COLUMNS = 5;

    /**
     * Replaced on every focus change, because a cancelled Timer cannot schedule again.
     */
    private Timer mBackgroundTimer = new Timer();
    /**
     * Set by the selection listener and read later by the timer task, so it holds whichever tile
     * was focused most recently when the task fires.
     */
    private String mBackgroundUri;
    public boolean adultos = false;
    private BackgroundManager mBackgroundManager = null;
    private DisplayMetrics mMetrics;
    /**
     * Lets updateBackground skip the Glide load once the activity has been collected.
     */
    private WeakReference<FragmentActivity> mActivityWeakReference;
    private Drawable mDefaultBackground;
    /**
     * Created along with the fragment on the thread that builds it; UpdateBackgroundTask posts
     * through it to leave the Timer thread.
     */
    private final Handler mHandler = new Handler();
    DbHelper dbHelper;
    private User user = null;
    /**
     * Static, so it outlives this fragment and is shared by all instances; loadUser sets it from
     * the user table and loadRows reads it to decide whether the adult tile appears.
     */
    public static boolean flagAdults = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        dbHelper = new DbHelper(getActivity());

        // Only a fresh start prepares the entrance transition; setupEventListeners starts it 500
        // ms later.
        if (savedInstanceState == null) {
            prepareEntranceTransition();
        }
        user = new User();
        prepareBackgroundManager();

        setupEventListeners();
        // Runs before setCustomTitle, so the adult tile here reflects flagAdults from any earlier
        // loadUser call; the rebuild in onResume uses the value just read.
        loadRows();

        setCustomTitle();

    }

    private void prepareBackgroundManager() {

        // Any failure is printed and ignored, which leaves mMetrics and the other fields unset.
        try {
            mActivityWeakReference = new WeakReference<>(getActivity());
            mBackgroundManager = BackgroundManager.getInstance(getActivity());
            // The manager belongs to the activity, so it is attached to the window only once, even
            // when this fragment is created again.
            if (!mBackgroundManager.isAttached()) {
                mBackgroundManager.attach(getActivity().getWindow());
            }
            mDefaultBackground = ContextCompat.getDrawable(getActivity(), R.drawable.grid_bg);
            mMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Cancels any pending load and schedules a single new one, so moving across several tiles
     * within 100 ms loads only the last tile's background.
     */
    private void startBackgroundTimer() {
        if (null != mBackgroundTimer) {
            mBackgroundTimer.cancel();
        }
        mBackgroundTimer = new Timer();
        mBackgroundTimer.schedule(new UpdateBackgroundTask(), BACKGROUND_UPDATE_DELAY);
    }

    /**
     * Loads the image as a bitmap sized to the display metrics and center-cropped, falling back to
     * the default grid background on error, and hands it to the background manager when it is
     * ready.
     */
    private void updateBackground(String uri) {
        int width = mMetrics.widthPixels;
        int height = mMetrics.heightPixels;
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(mDefaultBackground);
        if (mActivityWeakReference.get() != null) {
            Glide.with(mActivityWeakReference.get())
                    .asBitmap()
                    .load(uri)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>(width, height) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            mBackgroundManager.setBitmap(resource);
                        }
                    });
        }
        // The one-shot load has been issued, so the timer is done; the next selection builds a
        // fresh one.
        mBackgroundTimer.cancel();
    }

    private void setupEventListeners() {
        VerticalGridPresenter presenter = new VerticalGridPresenter();
        // The grid uses ten columns, so the nine or ten tiles from loadRows all fit on a single
        // row.
        presenter.setNumberOfColumns(10);
        setGridPresenter(presenter);
        new Handler().postDelayed(this::startEntranceTransition, 500);

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBackgroundTimer != null) {
            Log.d(TAG, "onDestroy: " + mBackgroundTimer.toString());
            // Stops any pending task so no background load fires after the fragment is destroyed.
            mBackgroundTimer.cancel();
        }
    }

    private void loadRows() {
        PrincipalPresenter principalPresenter = new PrincipalPresenter(getActivity());
        // The presenter draws each drawable id, and the click and selection listeners switch on
        // the same id.
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(principalPresenter);

        adapter.add(R.drawable.buscar);
        adapter.add(R.drawable.movies);
        adapter.add(R.drawable.series);
        adapter.add(R.drawable.livetv);
        adapter.add(R.drawable.kids);
        adapter.add(R.drawable.ppv);
        // The adult tile is added only while flagAdults is true, giving ten tiles instead of nine.
        if (flagAdults) adapter.add(R.drawable.adultos);
        adapter.add(R.drawable.favoritos);
        adapter.add(R.drawable.cuatrok);
        adapter.add(R.drawable.settings);

        // A new adapter replaces the old one on every call, so the adult tile appears or
        // disappears to match flagAdults.
        setAdapter(adapter);

    }

    /**
     * Checks the typed PIN through Utils; a match opens the filtered list with the adult id as the
     * content type, and a mismatch dismisses the dialog and shows the error message.
     */
    private void validatePIN(DialogInterface dialog, String pin, int typeContent) {
        Utils utils = new Utils(getActivity());
        if (utils.validatePin(pin)) {
            Intent intent = new Intent(getActivity(), TypeFilterActivity.class);
            intent.putExtra("TypeContent", typeContent);
            startActivity(intent);
        } else {
            dialog.dismiss();
            utils.showMessage(Utils.MESSAGE_ERROR);
        }
    }

    @Override
    public void onResume() {
        // Rebuilds the tiles before the superclass resume, so a change to flagAdults since the
        // last build, including the one loadUser makes in onCreate, shows when the screen returns.
        loadRows();
        super.onResume();
    }

    private void setCustomTitle() {
        // Must run first; until it does, user holds only the defaults from new User().
        loadUser();
        // Shows the stored expiry as a toast, and the title becomes the user name followed by the
        // dialog title string.
        Utils.showToast(getActivity(),"Vencimiento: " +user.getFechaVencimiento());
        setTitle(user.getUserName() + " | " +
                getResources().getString(R.string.dialog_example_title));
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            // The user is reloaded through Utils on every click, separately from the field user;
            // if confirmUserLocal rejects it, no tile opens and an error toast appears instead.
            User user = Utils.loadUsser(getActivity());
            if (Utils.confirmUserLocal(user)) {
                Integer typeContent = (Integer) item;
                // Tiles without a case here, such as cuatrok, do nothing when clicked.
                switch (typeContent) {
                    case R.drawable.buscar:
                        Intent searchActivity = new Intent(getActivity(), SearchActivity.class);
                        startActivity(searchActivity);
                        break;
                    case R.drawable.movies:
                    case R.drawable.series:
                    case R.drawable.favoritos:
                    case R.drawable.kids:
                        Intent intent = new Intent(getActivity(), TypeFilterActivity.class);
                        intent.putExtra("TypeContent", typeContent.intValue());
                        startActivity(intent);
                        break;
                    case R.drawable.adultos:
                        EditText edtPIN = new EditText(getActivity());
                        // Masks the typed PIN as a password.
                        edtPIN.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        AlertDialog pinDialog = new AlertDialog.Builder(getActivity()).create();
                        pinDialog.setTitle("Alerta de seguridad");
                        pinDialog.setMessage("Insertar pin");
                        pinDialog.setView(edtPIN);
                        // The tile id is passed through, so validatePIN forwards
                        // R.drawable.adultos as the content type.
                        pinDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Entrar", (dialog, which) -> validatePIN(dialog, String.valueOf(edtPIN.getText()), (Integer) item));
                        pinDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancelar", (dialog, which) -> dialog.dismiss());

                        pinDialog.show();
                        break;
                    case R.drawable.livetv:
                        Intent livetvActivity = new Intent(getActivity(), TypeFilterActivity.class);
                        livetvActivity.putExtra("TypeContent", typeContent.intValue());
                        startActivity(livetvActivity);
                        break;
                    case R.drawable.ppv:

                        Intent ppv = new Intent(getActivity(), SportsTvActivity.class);
                        // Unlike the other screens, the sports screen receives a string resource
                        // as TypeContent rather than the tile id.
                        ppv.putExtra("TypeContent", getResources().getString(R.string.Lam_Tv_Sports));
                        startActivity(ppv);
                        break;
                    case R.drawable.settings:
                        Intent pinActivity = new Intent(getActivity(), SettingsAdultsActivity.class);
                        startActivity(pinActivity);
                        break;
                }
            } else {
                Utils.showToast(getActivity(), Utils.MESSAGE_ERROR);
            }
        }
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
        RowPresenter.ViewHolder rowViewHolder, Row row) {
            Integer typeContent = (Integer) item;
            // Every tile that loadRows can add has a case, so mBackgroundUri is always refreshed
            // before the timer restarts.
            switch (typeContent) {
                case R.drawable.buscar:
                    mBackgroundUri = "http://backgrounds.example/API_Android_Segura/fondos/fondo_livetv.png";
                    break;
                case R.drawable.movies:
                    mBackgroundUri = "http://backgrounds.example/API_Android_Segura/fondos/fondo_peliculas.png";
                    break;
                case R.drawable.series:
                    mBackgroundUri = "http://backgrounds.example/API_Android_Segura/fondos/fondo_series.png";
                    break;
                case R.drawable.settings:
                    mBackgroundUri = "http://backgrounds.example/API_Android_Segura/fondos/fondo_settings.png";
                    break;
                case R.drawable.livetv:
                    mBackgroundUri = "http://backgrounds.example/API_Android_Segura/fondos/fondo_livetv.png";
                    break;
                case R.drawable.kids:
                    mBackgroundUri = "http://backgrounds.example/API_Android_Segura/fondos/fondo_kids.png";
                    break;
                case R.drawable.ppv:
                    mBackgroundUri = "http://backgrounds.example/API_Android_Segura/fondos/fondo_sports.png";
                    break;
                case R.drawable.favoritos:
                    mBackgroundUri = "http://backgrounds.example/API_Android_Segura/fondos/fondo_favoritos.png";
                    break;
                case R.drawable.cuatrok:
                    mBackgroundUri = "http://backgrounds.example/API_Android_Segura/fondos/fondo_ultrahd.png";
                    break;
                case R.drawable.adultos:
                    mBackgroundUri = "http://backgrounds.example/API_Android_Segura/fondos/fondo_adultos.png";
                    break;
            }
            startBackgroundTimer();
        }
    }

    /**
     * Runs on the Timer thread; posting through mHandler moves updateBackground onto that
     * handler's thread, where the Glide and background manager calls are made.
     */
    private class UpdateBackgroundTask extends TimerTask {

        @Override
        public void run() {
            mHandler.post(() -> updateBackground(mBackgroundUri));
        }
    }

    /**
     * Reads only the first row of the user table, by column position: index 2 is the name, 3 the
     * expiry and 4 the adult flag. An empty table leaves the user's defaults and flagAdults
     * unchanged.
     */
    private void loadUser() {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query("user", null, null, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    user.setUserName(cursor.getString(2));
                    user.setFechaVencimiento(cursor.getString(3));
                    user.setAdultos(cursor.getInt(4));
                    // Only a stored value of exactly 1 enables the adult tile; 0 or any other
                    // number hides it.
                    flagAdults = (user.getAdultos() == 1);
                }
                cursor.close();
            }

        } catch (SQLiteException e) {
            // Database errors are printed and swallowed, so the title and toast then show the
            // default user values.
            e.printStackTrace();
        }

    }
}
