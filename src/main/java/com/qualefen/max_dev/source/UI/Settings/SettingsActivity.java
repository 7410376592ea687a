/*
 * Shows the settings screen by inflating activity_settings2 as its whole content; it holds no
 * other logic.
 */
package com.qualefen.max_dev.source.UI.Settings;

import android.app.Activity;
import android.os.Bundle;

import com.qualefen.max_dev.R;

public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_settings2);
    }
}
