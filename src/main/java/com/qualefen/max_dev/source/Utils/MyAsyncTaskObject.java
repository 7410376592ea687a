/*
 * Runs an HTTP GET off the main thread and parses the reply body as a JSON object, giving null on
 * any failure. open builds the connection with a user agent and connect and read timeouts, get
 * reads the whole body through it as UTF-8 and then disconnects, and doInBackground parses what
 * get returns. The status-code task in this package reuses open, so both share the same headers
 * and timeouts.
 */
package com.qualefen.max_dev.source.Utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * GET of a URL whose body is a JSON object; null on any failure.
 */
public class MyAsyncTaskObject extends AsyncTask<String, Void, JSONObject> {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected JSONObject doInBackground(String... urls) {
        try {
            // Only urls[0] is read. Any exception lands in the catch and yields null, including a
            // missing argument, a network error or a body that is not a JSON object.
            return new JSONObject(get(urls[0]));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestProperty("User-Agent", Constantes.USER_AGENT);
        // 10 * 1000 ms gives 10 s for connecting and, on the next line, 10 s for each read.
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        return conn;
    }

    static String get(String url) throws IOException {
        HttpURLConnection conn = open(url);
        // try-with-resources closes the reader, and the finally block disconnects even when
        // reading throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so a '\n' is added back after each line; JSON
                // parsing ignores the extra whitespace.
                body.append(line).append('\n');
            }
            return body.toString();
        } finally {
            conn.disconnect();
        }
    }
}
