/*
 * Hashes a package's first signing certificate with the "SHA" MessageDigest and returns the digest
 * as Base64 text. It returns null when the package is unknown, has no signatures, or the algorithm
 * is unavailable. Request puts this value into its body under "Paks".
 */
package com.zenrodex.secure.asyncTask;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtils {

    private static final String TAG = "SignatureUtils";

    public static String getSignatureHash(PackageManager packageManager, String packageName) {
        try {
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Only signatures[0] is hashed, so additional signers do not change the result.
            if (signatures != null && signatures.length > 0) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signatures[0].toByteArray());
                // Base64.DEFAULT ends the text with a newline; trim removes it so the value fits on
                // one line.
                return Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT).trim();
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }

        return null;
    }
}
