/*
 * On start, loads the saved user. If it has a user name and Utils.confirmUserLocal accepts it, it
 * becomes Utils.USUARIO and the main menu opens with no form shown. Otherwise LoginFragment asks
 * for a user name and password, first showing an error toast when a saved user was rejected. A
 * successful Utils.confirmUser replaces the stored user row with Utils.USUARIO's fields and opens
 * the menu.
 */
package com.qualefen.max_dev.source.UI.Login;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.DB.DbHelper;
import com.qualefen.max_dev.source.Models.User.User;
import com.qualefen.max_dev.source.UI.Principal.CprincipalActivity;
import com.qualefen.max_dev.source.Utils.Utils;

import java.util.List;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        User user = Utils.loadUsser(this);
        // A null user name means nothing was saved, so the form is shown without an error toast.
        if (user.getUserName() != null) {
            if (Utils.confirmUserLocal(user)) {
                Utils.USUARIO = user;
                openMenu(this);
                // Returning skips the background and the form, because this activity is already
                // finishing.
                return;
            }
            // A saved but rejected account falls through to the login form after the toast.
            Utils.showToast(this, Utils.MESSAGE_ERROR);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#21272A")));
        // Added only on first creation; after a recreation the framework restores the fragment,
        // and adding it again would stack a second one.
        if (null == savedInstance) {
            GuidedStepFragment.addAsRoot(this, new LoginFragment(), android.R.id.content);
        }
    }

    /**
     * Finishing removes the login screen from the back stack, so Back from the menu does not
     * return here.
     */
    private static void openMenu(Activity activity) {
        activity.startActivity(new Intent(activity, CprincipalActivity.class));
        activity.finish();
    }

    public static class LoginFragment extends GuidedStepFragment {

        /**
         * These ids let onGuidedActionClicked and findActionById tell the two input fields and the
         * button apart.
         */
        private static final int ACTION_USER = 1;
        private static final int ACTION_PASS = 2;
        private static final int ACTION_LOGIN = 3;

        @Override
        @NonNull
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            return new GuidanceStylist.Guidance("Iniciar sesión", "Ingrese su usuario y contraseña", "",
                    getActivity().getDrawable(R.mipmap.ic_launcher));
        }

        @Override
        public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
            // With the description editable, the text the user types becomes the description,
            // which starts as "".
            actions.add(new GuidedAction.Builder(getActivity()).id(ACTION_USER).title("Usuario")
                    .description("").descriptionEditable(true).build());
            // The password input type masks what is typed in this field.
            actions.add(new GuidedAction.Builder(getActivity()).id(ACTION_PASS).title("Contraseña")
                    .description("").descriptionEditable(true)
                    .descriptionInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD).build());
            actions.add(new GuidedAction.Builder(getActivity()).id(ACTION_LOGIN).title("Ingresar").build());
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            // Only the Ingresar action attempts a login; clicks on the two fields just edit them.
            if (ACTION_LOGIN != action.getId()) {
                return;
            }
            // The typed values are read back from the edited descriptions; an untouched field
            // gives "".
            String user = findActionById(ACTION_USER).getDescription().toString();
            String pass = findActionById(ACTION_PASS).getDescription().toString();
            if (Utils.confirmUser(user, pass, getActivity())) {
                SQLiteDatabase db = new DbHelper(getActivity()).getWritableDatabase();
                // Deleting every row before the insert keeps at most one row in user after each
                // login.
                db.delete("user", null, null);
                ContentValues cv = new ContentValues();
                // The stored values come from Utils.USUARIO, not from the typed text.
                cv.put("cve_user", Utils.USUARIO.getId());
                cv.put("username", Utils.USUARIO.getUserName());
                cv.put("date_end", Utils.USUARIO.getFechaVencimiento());
                cv.put("adults", Utils.USUARIO.getAdultos());
                cv.put("password", Utils.USUARIO.getPassword());
                db.insert("user", null, cv);
                openMenu(getActivity());
            } else {
                Utils.showToast(getActivity(), Utils.MESSAGE_ERROR);
            }
        }
    }
}
