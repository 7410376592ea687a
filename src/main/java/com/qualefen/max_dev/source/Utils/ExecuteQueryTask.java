/*
 * Fetches urls[0] through MyAsyncTaskObject.get on a background thread and returns the body, or
 * null on IOException. Without onPostExecute, nothing uses that result.
 */
package com.qualefen.max_dev.source.Utils;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * Runs a request whose answer is not needed.
 */
public class ExecuteQueryTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... urls) {
        try {
            return MyAsyncTaskObject.get(urls[0]);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
