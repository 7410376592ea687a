/*
 * Displays the activity_capitulos layout; onCreate does nothing beyond inflating it.
 */
package com.qualefen.max_dev.source.UI.Series;

import android.app.Activity;
import android.os.Bundle;

import com.qualefen.max_dev.R;

public class CapitulosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capitulos);
    }

}
