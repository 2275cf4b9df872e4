package com.bravatro.ujjhrms.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a KML file from a URL into the app's files directory under the given name, e.g.
 * getFilesDir()/duty.kml, where WorkAreaFragment reads it. The download runs off the main thread;
 * call execute() on the main thread.
 * <p>
 * The bytes go to a ".tmp" file first and are renamed to the final name only when the whole file
 * has arrived, so a reader never sees a half-written KML. A failed download leaves no file under
 * the final name if there was none before, and keeps an existing one untouched.
 */
public class DownloadKmlFile extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "DownloadKmlFile";
    private static final int CONNECT_TIMEOUT = 15000, READ_TIMEOUT = 30000;

    private final String kmlUrl;
    private final String fileName;
    /**
     * The application context, so a task outliving its screen does not hold the activity.
     */
    private final Context context;

    public DownloadKmlFile(String kmlUrl, String fileName, Context context) {
        this.kmlUrl = kmlUrl;
        this.fileName = fileName;
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // An empty or "null" path means the employee has no duty area, so nothing is fetched.
        if (TextUtils.isEmpty(kmlUrl) || "null".equalsIgnoreCase(kmlUrl.trim())) {
            return false;
        }
        File dir = context.getFilesDir();
        File tmpFile = new File(dir, fileName + ".tmp");
        File kmlFile = new File(dir, fileName);
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(kmlUrl.trim()).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("GET");
            conn.connect();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "KML download failed, HTTP " + code + " : " + kmlUrl);
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmpFile);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            out = null;
            // renameTo does not replace an existing file on every platform, so it is removed first.
            if (kmlFile.exists()) {
                kmlFile.delete();
            }
            if (!tmpFile.renameTo(kmlFile)) {
                Log.e(TAG, "Could not rename " + tmpFile + " to " + kmlFile);
                return false;
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "KML download failed : " + e);
            return false;
        } catch (RuntimeException e) {
            // A malformed URL text can also surface as IllegalArgumentException.
            Log.e(TAG, "KML download failed : " + e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            // Only a leftover from a failed download is still here.
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        Log.d(TAG, (saved ? "Saved " : "Not saved ") + fileName + " from " + kmlUrl);
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
