/*
 * Full-screen activity whose content comes from the activity_type_filter layout.
 */
package com.qualefen.max_dev.source.UI.GlobalViews;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.WindowManager;

import com.qualefen.max_dev.R;

public class TypeFilterActivity extends FragmentActivity {
    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_filter);


        // Set after setContentView, this flag hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

}
