/*
 * Posts a JSON body to a URL on a background thread and passes the reply text to a RequestListener
 * on the main thread. The constructor builds the body right away from the caller's input plus
 * device and app details, so buildBody runs on the thread that creates the task. doInBackground
 * sends the body and produces one of three strings: the reply, "false : " with the status code, or
 * "Exception: " with the message. onPostExecute passes that string to listener.onEnd, so failures
 * arrive as strings rather than as thrown exceptions.
 */
package com.zenrodex.secure.asyncTask;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.zenrodex.secure.BuildConfig;
import com.zenrodex.secure.Utils.Utils;
import com.zenrodex.secure.interfaces.RequestListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Request extends AsyncTask<String, Void, String> {
    /**
     * Set only when doInBackground catches an exception; it stays null after a non-200 reply, so
     * callers must also read the result string.
     */
    private Exception error;

    public Exception getError() {
        return error;
    }

    RequestListener listener;

    String apiUrl;
    Context context;
    /**
     * JSON text built once in the constructor; later changes to the caller's JSONObject are not
     * sent.
     */
    String body;

    public Request(Context context, RequestListener listener, JSONObject input, String apiUrl) {
        this.listener = listener;
        this.apiUrl = apiUrl;
        this.context = context;
        // context must be assigned before this call, because buildBody reads it.
        body = buildBody(input);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... strings) {
        // Every path below overwrites this value, so the empty string is never returned.
        String response = "";
        try {
            URL url = new URL(apiUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Accept", "application/json");
            connection.addRequestProperty("Content-Type", "application/json");
            connection.addRequestProperty("Enc", "YOUR_ENC_KEY");

            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(body);
            writer.flush();
            writer.close();
            outputStream.close();
            // Only status 200 counts as success; any other code, including another 2xx such as
            // 201, yields "false : 201".
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer reply;
                reply = new StringBuffer("");
                // readLine drops line breaks, so a multi-line reply is joined into one line with
                // no separators.
                while ((line = br.readLine()) != null) {
                    reply.append(line);
                }
                br.close();
                response = reply.toString();
            } else {
                Log.e("Exception", "" + responseCode);
                response = "false : " + responseCode;
            }
        } catch (Exception exception) {
            Log.e("Exception", "" + exception.getMessage());
            error = exception;
            response = "Exception: " + exception.getMessage();
        }
        return response;
    }

    /**
     * Wraps the caller's input in an envelope: Client carries device and build details, Input
     * carries the caller's object, and the other keys carry signature hashes, the debuggable flag
     * and ANDROID_ID. On JSONException it returns the text "null", and that text is still sent as
     * the body.
     */
    private String buildBody(JSONObject input) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String signatureMd5 = Utils.getSignatureMd5(context);

        JSONObject data = new JSONObject();
        JSONObject client = new JSONObject();

        try {
            client.put("Platform", "android");
            client.put("Model", android.os.Build.MODEL);
            client.put("VersionCode", BuildConfig.VERSION_CODE);
            client.put("ApplicationId", BuildConfig.APPLICATION_ID);
            client.put("AndroidVersion", Build.VERSION.RELEASE);
            data.put("ApiVersion", "3");
            data.put("Client", client);
            data.put("Input", input);
            data.put("Pak", signatureMd5);
            data.put("Deb", isAppDebuggableNew(context));
            data.put("Paks", SignatureUtils.getSignatureHash(packageManager, packageName));
            // Prefixing "" turns a null ANDROID_ID into the text "null" rather than a JSON null.
            data.put("Auth", "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

            return data.toString();
        } catch (JSONException e) {
            Log.e("Exception", "" + e.getMessage());
            return "null";
        }
    }

    /**
     * Tests FLAG_DEBUGGABLE in this app's own ApplicationInfo; returns false if the package lookup
     * fails.
     */
    public boolean isAppDebuggableNew(Context context) {
        boolean dbg = false;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if ((pinfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                dbg = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return dbg;
    }


    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread; listener must be non-null, and it receives the same kind of
        // string on success and failure.
        listener.onEnd(s);
        super.onPostExecute(s);
    }
}
