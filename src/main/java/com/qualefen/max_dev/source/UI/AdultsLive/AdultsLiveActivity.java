/*
 * Reuses KidsTvActivity and changes only the fields its constructor sets and the window
 * background. The constructor builds the channel URL from Constantes.ADULTOS and ADULTOS_CHANNELS
 * and sets the category name "Adultos".
 */
package com.qualefen.max_dev.source.UI.AdultsLive;

import android.os.Bundle;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.UI.KidsTV.KidsTvActivity;
import com.qualefen.max_dev.source.Utils.Constantes;
import com.qualefen.max_dev.source.Utils.Utils;

/**
 * Kids TV's screen and list fragment, listing the adult channels instead.
 */
public class AdultsLiveActivity extends KidsTvActivity {

    public AdultsLiveActivity() {
        // Set in the constructor, so both hold before any onCreate runs, including the
        // superclass's.
        urlChannels = Utils.createURL(Constantes.ADULTOS, Constantes.ADULTOS_CHANNELS, null);
        categoryName = "Adultos";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this background is applied last in the call chain.
        getWindow().setBackgroundDrawableResource(R.drawable.xxx_fondo);
    }
}
