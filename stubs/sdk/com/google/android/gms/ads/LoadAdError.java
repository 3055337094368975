// Stand-in for the ads SDK (not served; no ad network here): why an ad load failed.
package com.google.android.gms.ads;

public final class LoadAdError {
    /** The code of a load that the network answered with no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
