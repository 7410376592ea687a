/*
 * Reports the HTTP status code of a URL through the shared connection setup in
 * MyAsyncTaskObject.open, and returns 0 on an I/O error so that callers can tell an unreachable
 * URL from a real status.
 */
package com.qualefen.max_dev.source.Utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * HTTP status code of a URL; 0 when it cannot be reached.
 */
public class MyCkeckConnectionsTask extends AsyncTask<String, Void, Integer> {

    @Override
    protected Integer doInBackground(String... urls) {
        try {
            HttpURLConnection conn = MyAsyncTaskObject.open(urls[0]);
            try {
                return conn.getResponseCode();
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
