/*
 * Fetches a fallback address in the background. The constructor reads the link from the manifest
 * at once. doInBackground keeps only the first line of the reply. onPostExecute runs on the main
 * thread and writes that line into the static field that the rest of the app reads.
 */
package com.zenrodex.secure.asyncTask;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrodex.secure.AngApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one line, the backup API address, from the link in the manifest's meta-data
 * "url2_link", and stores it trimmed in AngApplication.url2. A failed download or an empty answer
 * leaves url2 as it was.
 */
public class NewReq extends AsyncTask<Void, Void, String> {
    private final String link;

    /**
     * Reads AngApplication.application, so build this task only after the application's onCreate
     * has run. A missing bundle or key, or any exception here, leaves link null, and the task then
     * does nothing.
     */
    public NewReq() {
        String value = null;
        try {
            AngApplication app = AngApplication.application;
            value = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("url2_link");
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
        link = value;
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (link == null) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 gives null, so an error page is never taken as an address.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                // Only the first line counts. An empty body gives null, and onPostExecute then
                // keeps the old value.
                return br.readLine();
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String line) {
        if (line != null && !line.trim().isEmpty()) {
            AngApplication.url2 = line.trim();
        }
    }
}
