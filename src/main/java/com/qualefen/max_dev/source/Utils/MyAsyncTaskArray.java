package com.qualefen.max_dev.source.Utils;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;

/**
 * GET of a URL whose body is a JSON array; null on any failure.
 */
public class MyAsyncTaskArray extends AsyncTask<String, Void, JSONArray> {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected JSONArray doInBackground(String... urls) {
        try {
            return new JSONArray(MyAsyncTaskObject.get(urls[0]));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
