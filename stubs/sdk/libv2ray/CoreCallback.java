// Stand-in for the V2Ray core (not served): what the core reports to the service that runs it.
package libv2ray;

public interface CoreCallback {
    /** Called with true when the core has started, false when it has stopped. */
    void onStatus(boolean running);
}
