/*
 * Hosts the adult-content PIN dialog as a guided step over a solid dark background.
 */
package com.qualefen.max_dev.source.UI.Settings;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.leanback.app.GuidedStepFragment;

public class SettingsAdultsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#21272A")));
        // Adds the dialog only on first creation; after a recreation the fragment manager restores
        // the existing step, so none is added twice.
        if (null == savedInstance) {
            GuidedStepFragment.addAsRoot(this, new DialogExampleFragment(),
                    android.R.id.content);
        }
    }
}
