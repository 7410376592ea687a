/*
 * Chooses between offering an update and going to the login. checkForDialog blocks on a
 * MyAsyncTaskObject fetch of the update JSON and compares its versionCode with the installed one.
 * When the server's is newer, it shows a dialog that cannot be dismissed, whose buttons either
 * start MyDownloadTask or open the login. Every other outcome, including a failed fetch, opens the
 * login through openLogin.
 */
package com.qualefen.max_dev.source.checkUpdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.qualefen.max_dev.source.UI.Login.LoginActivity;
import com.qualefen.max_dev.source.Utils.Constantes;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;
import com.qualefen.max_dev.source.Utils.MyDownloadTask;

import org.json.JSONObject;

public class UpdateChecker {

    /**
     * Offers the update when the server has a newer version code; otherwise, or when the check
     * fails, opens the login.
     */
    public static void checkForDialog(final Context context) {
        try {
            MyAsyncTaskObject task = new MyAsyncTaskObject();
            task.setContext(context);
            // get() waits for the background fetch, so this thread is held until the fetch ends. A
            // null result makes getInt below throw, and the catch then falls through to the login.
            JSONObject json = task.execute(Constantes.UPDATE_URL).get();
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (json.getInt("versionCode") > versionCode) {
                new AlertDialog.Builder(context)
                        .setTitle("Nueva versión disponible")
                        .setMessage(json.getString("updateMessage"))
                        .setCancelable(false)
                        .setPositiveButton("Actualizar", (dialog, which) -> new MyDownloadTask(context).execute(context))
                        .setNegativeButton("Cancelar", (dialog, which) -> openLogin(context))
                        .show();
                // Returning here leaves the login to the dialog's buttons; without it, openLogin
                // would also run at once, behind the dialog.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        openLogin(context);
    }

    private static void openLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
        // finish is called only when the context is an activity, so that the calling screen leaves
        // the back stack.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
