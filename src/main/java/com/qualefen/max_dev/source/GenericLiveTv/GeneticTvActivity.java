/*
 * Activity that, when created, shows the activity_genetic_tv layout and does nothing further.
 */
package com.qualefen.max_dev.source.GenericLiveTv;

import android.app.Activity;
import android.os.Bundle;

import com.qualefen.max_dev.R;

public class GeneticTvActivity extends Activity {

    private static final float NAVIGATION_DRAWER_SCALE_FACTOR = 0.9f;

    private CustomFrameLayoutTv customFrameLayoutTv;
    private boolean navigationDrawerOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genetic_tv);
    }

    private void setupCustomFrameLayoutTv(){}


}
