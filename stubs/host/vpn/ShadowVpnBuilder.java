// Stand-in for the OS's VPN part, which Robolectric lacks: a shadow of VpnService.Builder that
// takes the String forms of its addresses and hands back a descriptor, as the host would.
// Registered for tests and the device stand-in by src/test/resources/robolectric.properties.
package vpn;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;

@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** How many interfaces were handed out. */
    public static int established;

    @RealObject private VpnService.Builder realBuilder;

    /**
     * These four ignore and never check their arguments; Android throws on an invalid address.
     */
    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        return realBuilder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        File tun = File.createTempFile("tun", null);
        tun.deleteOnExit();
        established++;
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
    }
}
