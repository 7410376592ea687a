/*
 * Hosts the mobile screen: it inflates the activity_mobile layout and then replaces the window
 * background with the gradient drawable.
 */
package com.qualefen.max_dev.source.Mobile;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.qualefen.max_dev.R;

public class MobileActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);

        getWindow().setBackgroundDrawableResource(R.drawable.gradient);
    }

}
