/*
 * Tests the launch path and the login screen. The splash checks the network and the update
 * version, then opens login or shows an update dialog. Accepting downloads the package with a
 * progress dialog and asks to install it through a content URI; cancelling opens login. The login
 * tests cover a refused login and a saved user who is valid or expired.
 */
package com.qualefen.max_dev;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.leanback.app.GuidedStepFragment;

import com.qualefen.max_dev.source.Mobile.SplashMobileActivity;
import com.qualefen.max_dev.source.UI.Login.LoginActivity;
import com.qualefen.max_dev.source.UI.Principal.CprincipalActivity;
import com.qualefen.max_dev.source.Utils.Utils;
import com.qualefen.max_dev.source.checkUpdate.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private final Context ctx = AppTestSupport.context();

    @Before
    public void reset() {
        // The static message field is cleared so no earlier test's text can leak in.
        Utils.MESSAGE_ERROR = null;
    }

    private static Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashMobileActivity.class).setup().get();
        // Lets the splash's queued work, such as the update check and the move to the next screen,
        // run.
        AppTestSupport.idle();
        return splash;
    }

    private AlertDialog updateDialog() {
        // Dropping the installed versionCode to 0 makes it lower than the one the update check
        // reports, so the dialog appears. The other launches keep the default and see no dialog.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionCode = 0;
        launch();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void launchChecksUpdateThenOpensLogin() {
        Activity splash = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchWithoutNetworkShowsErrorAndCloses() {
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity splash = launch();
        assertEquals("Es necesario contar con conexión a internet, verifique por favor...", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void updateDownloadsApkWithProgressAndInstallsIt() throws Exception {
        AlertDialog dialog = updateDialog();
        assertEquals("Nueva versión disponible con mejoras de estabilidad.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = null;
        // The download runs off the main thread, so the test polls up to 200 times at 50 ms, about
        // 10 s. It idles the main looper each round so the callback that starts the install can
        // run.
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(50);
            AppTestSupport.idle();
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(install);
        // One more idle lets the last progress update reach the dialog.
        AppTestSupport.idle();
        File apk = new File(StorageUtils.getCacheDirectory(ctx), "tv.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent must carry a content URI with read permission granted. Reading it
        // through the resolver gives the same 8192 bytes as the cached file, so the URI points at
        // the downloaded package.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(8192, apk.length());
        try (InputStream in = ctx.getContentResolver().openInputStream(install.getData())) {
            assertEquals(8192, in.readAllBytes().length);
        }
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertEquals("Descargando actualización: 100%", shadowOf((ProgressDialog) progress).getMessage().toString());
    }

    @Test
    public void updateCancelOpensLogin() {
        AlertDialog dialog = updateDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusedShowsServerMessage() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        GuidedStepFragment form = GuidedStepFragment.getCurrentGuidedStepFragment(login.getFragmentManager());
        // Actions 1 and 2 take the user name and password as their descriptions, and clicking
        // action 3 sends them.
        form.findActionById(1).setDescription("demo");
        form.findActionById(2).setDescription("secreto");
        form.onGuidedActionClicked(form.findActionById(3));
        // The server's refusal message is shown as a toast and no screen opens.
        assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginWithSavedValidUserOpensMenu() {
        // A saved user with five days left skips the form: login opens the main menu and sets
        // Utils.USUARIO.
        AppTestSupport.saveUser(AppTestSupport.daysFromToday(5));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(CprincipalActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("demo", Utils.USUARIO.getUserName());
    }

    @Test
    public void loginWithSavedExpiredUserShowsMessage() {
        // For a user three days expired, the expiry message is toasted and the login form stays in
        // place.
        AppTestSupport.saveUser(AppTestSupport.daysFromToday(-3));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Cuenta vencida, favor de renovar los servicios!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNotNull(GuidedStepFragment.getCurrentGuidedStepFragment(login.getFragmentManager()));
    }
}
