/*
 * Sets up a full-screen search screen around the SearchFragment declared in its layout and routes
 * voice input to it. onCreate installs a speech callback on the fragment, so the fragment calls
 * that callback instead of running leanback's own speech recognizer. onActivityResult hands a
 * successful REQUEST_SPEECH result back to the fragment as a submitted query.
 */
package com.qualefen.max_dev.source.UI.SearchContent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.widget.SpeechRecognitionCallback;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.qualefen.max_dev.R;

public class SearchActivity extends Activity {
    private static final String TAG = "SearchActivity";
    private static boolean DEBUG = true;

    private static final int REQUEST_SPEECH = 1;
    private static boolean USE_INTERNAL_SPEECH_RECOGNIZER = false;

    private SearchFragment searchFragment;

    private SpeechRecognitionCallback mSpeechRecognitionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView adds content, otherwise the
        // window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setBackgroundDrawableResource(R.drawable.fondos_dentro_livetv);
        setContentView(R.layout.activity_search);

        searchFragment = (SearchFragment) getFragmentManager().findFragmentById(R.id.search_fragment);

        // With this flag false, the callback below replaces the built-in recognizer, and its body
        // only logs.
        if (!USE_INTERNAL_SPEECH_RECOGNIZER) {
            mSpeechRecognitionCallback = () -> {
                if (DEBUG) { Log.v(TAG, "recognizeSpeech"); }
            };
            searchFragment.setSpeechRecognitionCallback(mSpeechRecognitionCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DEBUG) { Log.v(TAG, "onActivityResult requestCode=" + requestCode +
                " resultCode=" + resultCode +
                " data=" + data); }

        if (requestCode == REQUEST_SPEECH) {
            // setSearchQuery with true reads the recognized text from the result intent and
            // submits it, as if the user had pressed search.
            if (resultCode == RESULT_OK) {

                // SpeechRecognitionCallback is set: recognition is performed in SearchFragment
                // so all we have to do is give the recognized text to SearchFragment
                searchFragment.setSearchQuery(data,
                                              true);

            }
        }
    }
}
