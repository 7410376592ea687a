/*
 * Full-screen mobile splash that gates startup on connectivity. When online, it hands this
 * activity to UpdateChecker.checkForDialog; otherwise it shows the error toast and closes itself.
 */
package com.qualefen.max_dev.source.Mobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Utils.Utils;
import com.qualefen.max_dev.source.checkUpdate.UpdateChecker;

public class SplashMobileActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_mobile);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Utils.isOnline(getSystemService(CONNECTIVITY_SERVICE))) {
            UpdateChecker.checkForDialog(this);
        } else {
            // The toast uses the application context because this activity is finished on the very
            // next line.
            Utils.showToast(getApplication(),Utils.MESSAGE_ERROR);
            finish();
        }

    }
}
