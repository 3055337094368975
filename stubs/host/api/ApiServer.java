// Stand-in for the app's API server (not to be had here): plain HTTP on the address that the
// manifest's url2_link names. A GET on the link's path answers the API address; a POST there
// answers the client's details with the update notice, footer, ad ids and the share links of
// links.txt, each encrypted with the app's own EasyAES. Settings come from api.properties.
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenrodex.secure.Utils.EasyAES;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public final class ApiServer {
    public static final String API_PATH = "/api";

    /** The settings in force; read from api.properties at start. */
    public final Properties settings = new Properties();
    private final File dataDir;
    private final HttpServer server;

    private ApiServer(URI link, File dataDir) throws IOException {
        this.dataDir = dataDir;
        try (InputStream in = new FileInputStream(new File(dataDir, "api.properties"))) {
            settings.load(in);
        }
        String apiAddress = "http://" + link.getHost() + ":" + link.getPort() + API_PATH;
        server = HttpServer.create(new InetSocketAddress(link.getHost(), link.getPort()), 0);
        server.createContext(link.getPath(), exchange -> reply(exchange, 200, apiAddress + "\n"));
        server.createContext(API_PATH, this::api);
        server.start();
    }

    /** Serves on the host and port of url2Link, with the data files of dataDir. */
    public static ApiServer start(String url2Link, File dataDir) throws IOException {
        return new ApiServer(URI.create(url2Link), dataDir);
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "POST only");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int versionCode;
        try {
            versionCode = new JSONObject(body).getJSONObject("Client").getInt("VersionCode");
        } catch (JSONException e) {
            reply(exchange, 400, "bad request: " + e.getMessage());
            return;
        }
        try {
            reply(exchange, 200, answer(versionCode).toString());
        } catch (JSONException e) {
            reply(exchange, 500, e.getMessage());
        }
    }

    private JSONObject answer(int versionCode) throws JSONException, IOException {
        boolean outdated = versionCode < Integer.parseInt(settings.getProperty("latest_version_code"));
        JSONObject update = new JSONObject().put("status", outdated)
                .put("title", settings.getProperty("update_title"))
                .put("des", settings.getProperty("update_text"))
                .put("url", settings.getProperty("update_url"));
        JSONObject admob = new JSONObject()
                .put("show_ads", Boolean.parseBoolean(settings.getProperty("show_ads")));
        for (String key : new String[]{"admob_app_id", "admob_banner_ad_unit_id", "admob_interstitial_ad_unit_id"}) {
            admob.put(key, settings.getProperty(key));
        }
        JSONArray config = new JSONArray();
        for (String line : Files.readAllLines(new File(dataDir, "links.txt").toPath())) {
            if (!line.isBlank()) {
                config.put(new JSONObject().put("link", EasyAES.encryptString(line.trim())));
            }
        }
        return new JSONObject().put("Update", update)
                .put("status", Boolean.parseBoolean(settings.getProperty("status")))
                .put("adsbottom", settings.getProperty("footer_text"))
                .put("adsbottom_link", settings.getProperty("footer_link"))
                .put("Admob", admob).put("config", config);
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
