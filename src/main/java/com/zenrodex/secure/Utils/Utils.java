/*
 * Static helpers for device identity, connectivity, installed-package checks, the private
 * ApplicationInfo preference file and an MD5 digest of the app's signing signature. server is
 * decrypted through EasyAES when the class is first initialised. Any first use of Utils therefore
 * loads the native library and performs that decryption, and if it fails, server is null. The id
 * and signature helpers both reduce their input to a lowercase 32-character hex MD5 string.
 */
package com.zenrodex.secure.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    /**
     * Evaluated once at class initialisation; SplashActivity uses it as the primary request URL.
     */
    public static String server= EasyAES.decryptString("DAiDQURibQaY56gn5yWGqMkCXSVB19mrTa3KL+8vnqETOhmsJLOdDOh5c7gHJqDtJ8CYuJOksfG9OAFbaoEtSg==");

    /**
     * Falls back to the raw ANDROID_ID only when MD5 is unavailable.
     */
    public static String id(Context c){
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset.
            md.update(getandroidid(c).getBytes());
            byte[] mdbytes = md.digest();

            StringBuilder hexString = new StringBuilder();
            // Each byte widens to a signed int, and masking with 0xff restores 0..255. For
            // example, byte -1 gives 255, "ff", and byte 10 gives "a", padded to "0a".
            for (int i:mdbytes) {
                String hex = Integer.toHexString(0xff & i);
                while (hex.length() < 2)
                    hex = "0" + hex;
                hexString.append(hex);
            }
            return hexString.toString();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return getandroidid(c);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
	public static boolean isPackageInstalled(Context context,String packagename){
		PackageManager pm = context.getPackageManager();
		try {
			pm.getApplicationInfo(packagename,PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

    /**
     * Returns null when the key was never stored, so callers can tell an absent value from a
     * stored empty string.
     */
    public static String getShared(Context context,String key) {
        SharedPreferences prefs = context.getSharedPreferences("ApplicationInfo", context.MODE_PRIVATE);
        if(prefs.contains(key)){
            return prefs.getString(key,"");
        }else{
            return null;
        }
    }

    /**
     * An absent key and a stored 0 both return 0.
     */
    public static int getSharedInt(Context context,String key) {
        SharedPreferences prefs = context.getSharedPreferences("ApplicationInfo", context.MODE_PRIVATE);
        if(prefs.contains(key)){
            return prefs.getInt(key,0);
        }else{
            return 0;
        }
    }


    public static String setShared(Context context, String key, String value){
        SharedPreferences prefs = context.getSharedPreferences("ApplicationInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key,value);
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // read-back below already sees the new value. A null value removes the key, so null comes
        // back.
        editor.apply();
        if(prefs.contains(key)){
            return prefs.getString(key,null);
        }else{
            return null;
        }
    }

    public static String getandroidid(Context ctx){
        return Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getSignatureMd5(Context context){
        String signatureText = "";
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // If several signatures qualify, the last one longer than 10 characters wins. If none
            // qualifies, or the package lookup fails, the MD5 of the empty string is returned.
            for (Signature signature : signatures) {
                String sign = signature.toCharsString();
                if (sign != null && sign.length()>10){
                    signatureText = sign;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return calculateMD5(signatureText);
    }


    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            int i = b;
            // Converts a signed byte to 0..255: -16 becomes 240, "f0", and 5 becomes "5", padded
            // to "05".
            if (i < 0) {
                i += 256;
            }
            String hex = Integer.toHexString(i);
            if (hex.length() == 1) {
                buf.append('0');
            }
            buf.append(hex);
        }
        return buf.toString();
    }
    //md5 hashing algoritham
    private static String calculateMD5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            byte[] digest = md.digest();
            return convertToHex(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return null;
    }
}
