/*
 * Shows a guided step with the local user's name and expiry date, an info line and a masked PIN
 * field. Submitting the PIN sends the current user's name and password plus the PIN to a remote
 * service and blocks for its JSON reply. An "error" of "no" flips CprincipalFragment.flagAdults,
 * shows a toast only when it turns on, and closes the activity. An "error" of "si" shows the
 * server's "mensaje" instead. onCreateGuidance must run before loadUser can read the database,
 * since it creates dbHelper and the user.
 */
package com.qualefen.max_dev.source.UI.Settings;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.text.InputType;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.DB.DbHelper;
import com.qualefen.max_dev.source.Models.User.User;
import com.qualefen.max_dev.source.UI.Principal.CprincipalFragment;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;
import com.qualefen.max_dev.source.Utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogExampleFragment extends GuidedStepFragment {

    private static final int ACTION_ID_NEGATIVE = 3;
    private static final int ACTION_ID_POSITIVE = 2;
    /**
     * Tags the PIN input so onGuidedActionClicked can recognise it; the info-only adults text is
     * built without an id.
     */
    private static final int ACTION_VALIDATE_PIN = 1;

    DbHelper dbHelper;
    /**
     * Holds the most recent server reply parsed by executeQuery.
     */
    private JSONObject JsonObject = null;
    private User user = null;

    @Override
    @NonNull
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        dbHelper = new DbHelper(getActivity());
        user = new User();
        // If the user table is empty, the name and expiry shown below stay as the new User holds
        // them.
        loadUser();
        String title = getString(R.string.dialog_example_title);
        String description = "Usuario: " + user.getUserName() + "\n" + "Fecha Vencimiento: " + user.getFechaVencimiento() + "\n" + "Información: " + getString(R.string.dialog_example_description);
        String breadcrumb = "";
        Drawable icon = getActivity().getDrawable(R.mipmap.ic_launcher);
        return new GuidanceStylist.Guidance(title, description, breadcrumb, icon);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstancestate ) {
        GuidedAction action = null;


        //Texto adultos
        action = new GuidedAction.Builder()
                .title(getString(R.string.dialog_adults))
                .multilineDescription(true)
                .infoOnly(true)
                .enabled(false)
                .build();
        // Info-only and disabled, so this line is shown as text and cannot be focused or chosen.
        actions.add(action);

        //Input PIN
        action = new GuidedAction.Builder(getActivity())
                .id(ACTION_VALIDATE_PIN)
                .title(getString(R.string.dialog_insert_pin))
                .descriptionEditable(true)
                .descriptionInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .build();
        // Because the description is editable, the typed PIN becomes this action's description,
        // which onGuidedActionClicked reads back; the password variation masks it on screen.
        actions.add(action);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        if(ACTION_VALIDATE_PIN == action.getId()) {
            // Each value goes through encode so characters like spaces or & cannot split the
            // query, e.g. a PIN of "1&2" is sent as "1%262".
            executeQuery("https://backend.example/API_Android_Segura/activar_adultos.php?user=" + encode(Utils.USUARIO.getUserName()) + "&pass=" + encode(Utils.USUARIO.getPassword()) + "&pin=" + encode(action.getDescription()) );
        }
    }

    // Escapes a value for use as a URL query parameter
    private static String encode(Object value) {
        try {
            // String.valueOf turns a null into the text "null" before encoding; the catch returns
            // the value unencoded if UTF-8 were ever unavailable.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    private void executeQuery(String url) {
        try {
            MyAsyncTaskObject myAsyncTaskObject = new MyAsyncTaskObject();
            myAsyncTaskObject.setContext(getActivity());
            //Obtencion de informacion
            JsonObject = myAsyncTaskObject.execute(url).get();

            // get() above waits until the task finishes, so the reply is complete here; a reply
            // without "error" throws JSONException and nothing happens on screen.
            if ( JsonObject.getString("error").equals("no") ) {
                // Acts as a toggle: a valid PIN turns adult content on with a toast, or turns it
                // off silently, and in both cases the activity closes.
                if (!CprincipalFragment.flagAdults) {
                    CprincipalFragment.flagAdults = true;
                    Utils.showToast(getActivity(), R.string.dialog_example_button_toast_positive_clicked);
                } else {
                    CprincipalFragment.flagAdults = false;
                }
                getActivity().finish();
            } else if ( JsonObject.getString("error").equals("si") ) {
                Utils.showToast(getActivity(), JsonObject.getString("mensaje"));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadUser() {
        try{
            // Reads every row of "user" but only the first is used, with columns 2 and 3 taken by
            // position as user name and expiry date.
            Cursor cu = dbHelper.getReadableDatabase().query("user", null, null, null, null, null, null);
            if (cu != null) {
                cu.moveToFirst();
                // moveToFirst on an empty cursor simply fails, and getCount of 0 then skips the
                // reads, leaving the user's fields unset.
                if ( cu.getCount() > 0 ) {
                    this.user.setUserName(cu.getString(2));
                    this.user.setFechaVencimiento(cu.getString(3));
                }
                cu.close();
            }
        } catch(SQLiteException ex) {
            ex.printStackTrace();
        }
    }
}
