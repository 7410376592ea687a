/*
 * Hosts the main menu screen by inflating the activity_cprincipal layout, then switches the window
 * to full screen so no status bar shows above the grid.
 */
package com.qualefen.max_dev.source.UI.Principal;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.WindowManager;

import com.qualefen.max_dev.R;

public class CprincipalActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cprincipal);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
