/*
 * Downloads the update APK in the background, saves it in the app's cache directory and then
 * passes the file to the installer, showing a percentage in a progress dialog. onPreExecute
 * creates the dialog on the UI thread. doInBackground streams the response in 10 KB chunks and
 * publishes a percent string each time it changes. onProgressUpdate writes that percentage into
 * the dialog, and onPostExecute dismisses it. The constructor's context drives the dialog, while
 * the context passed to execute serves the cache directory and the install call.
 */
package com.qualefen.max_dev.source.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.checkUpdate.ApkUtils;
import com.qualefen.max_dev.source.checkUpdate.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A download async task
 */
public class MyDownloadTask extends AsyncTask<Context, String, Integer> {
    private static final String TAG = "DownloadService";

    private static final int BUFFER_SIZE = 10 * 1024;
    Context globalContext;


    public MyDownloadTask(Context context) {
        globalContext = context;
    }

    private ProgressDialog dialog;

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(globalContext);
    }

    @Override
    protected Integer doInBackground(Context... params) {
        // execute must receive at least one Context, because params[0] is read before the try and
        // an empty call fails outside the catch.
        Context context = params[0];
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            URL url = new URL("https://updates.example/updates/tv.apk");
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            // When the server sends no length, this is -1, and the percent below falls back to 0.
            int length = conn.getContentLength();
            long download = 0;
            is = conn.getInputStream();
            File loc = StorageUtils.getCacheDirectory(context);

            // The file name is the last segment of the download URL
            String urlName = "http://updates.example/updates/tv.apk".substring("http://updates.example/updates/tv.apk".lastIndexOf("/") + 1, "http://updates.example/updates/tv.apk".length());
            // The name is "tv.apk", and FileOutputStream truncates an existing file, so each run
            // replaces the previous download.
            File file = new File(loc, urlName);
            fos = new FileOutputStream(file);
            byte buf[] = new byte[BUFFER_SIZE];
            int numread;
            int last = 0;
            while (true) {
                numread = is.read(buf);
                if (numread == -1) {
                    break;
                }
                download += numread;
                fos.write(buf, 0, numread);
                // download is a long, so the multiplication cannot overflow; for example, 500,000
                // of 2,000,000 bytes gives 50,000,000 / 2,000,000 = 25.
                int precent = length > 0 ? (int) (download * 100 / length) : 0;
                // Publishing only on change limits UI updates to one per percent step instead of
                // one per chunk.
                if (last != precent) {
                    publishProgress(String.valueOf(precent));
                }
                last = precent;
            }

            // Install is reached only after the whole stream has been read without an exception.
            ApkUtils.installAPk(context, file);
        } catch (Exception e) {

            // Any failure ends here and the task still returns null, so onPostExecute runs and
            // closes the dialog.
            e.printStackTrace();
        } finally {

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        dialog.setMessage(globalContext.getString(R.string.android_auto_update_dialog_checking) + " " + values[0] + "%");
        dialog.show();
    }

    @Override
    protected void onPostExecute(Integer count) {
        super.onPostExecute(count);

        // If no progress was ever published, the dialog was never shown, hence the isShowing
        // check.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
