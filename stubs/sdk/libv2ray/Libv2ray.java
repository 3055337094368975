// Stand-in for the V2Ray core (not served). It runs no proxy: start checks the config and reports
// started, stop reports stopped, and a delay measurement times a TCP connect to the first
// outbound's address and port (whole ms rounded up, so never 0; -1 when the connect fails).
package libv2ray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class Libv2ray {
    private static final int CONNECT_TIMEOUT_MS = 3000;

    private Libv2ray() {}

    public static V2RayPoint newV2RayPoint(CoreCallback callback) {
        return new V2RayPoint(callback);
    }

    public static long measureOutboundDelay(String config) {
        try {
            JSONObject settings = firstOutbound(config).getJSONObject("settings");
            JSONArray targets = settings.has("vnext") ? settings.getJSONArray("vnext") : settings.getJSONArray("servers");
            JSONObject target = targets.getJSONObject(0);
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                // Connects directly from this process, not through any proxy outbound.
                socket.connect(new InetSocketAddress(target.getString("address"), target.getInt("port")),
                        CONNECT_TIMEOUT_MS);
            }
            long nanos = System.nanoTime() - start;
            return Math.max(1, (nanos + 999_999) / 1_000_000);
        } catch (JSONException | IOException | IllegalArgumentException e) {
            return -1;
        }
    }

    static JSONObject firstOutbound(String config) throws JSONException {
        return new JSONObject(config).getJSONArray("outbounds").getJSONObject(0);
    }

    public static final class V2RayPoint {
        private final CoreCallback callback;
        private volatile boolean running;

        private V2RayPoint(CoreCallback callback) {
            this.callback = callback;
        }

        /** Starts with the given JSON config; throws when it does not parse or has no outbound. */
        public void runLoop(String config) throws JSONException {
            // Only checks that a first outbound exists; other config errors pass.
            firstOutbound(config);
            running = true;
            callback.onStatus(true);
        }

        public void stopLoop() {
            if (running) {
                running = false;
                callback.onStatus(false);
            }
        }

        public boolean isRunning() {
            return running;
        }
    }
}
