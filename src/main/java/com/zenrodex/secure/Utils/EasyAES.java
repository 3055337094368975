/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, producing and accepting
 * Base64 text. The key is the MD5 digest (128-bit) or SHA-256 digest (256-bit) of a password. The
 * IV is the MD5 of a salt, or a fixed 16-byte default. Each instance holds one Cipher that every
 * call re-initialises. The static encryptString and decryptString read the password and salt from
 * the native library, loaded when the class is first used, and build a fresh 128-bit instance per
 * call.
 */
package com.zenrodex.secure.Utils;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EasyAES {

    static {
        System.loadLibrary("native-lib");
    }
    // native value has the form "password;salt"
    private static String[] encoderDataReading(){
        String string = stringFromJNI();
        String[] strings = {"",""};
        if(string.contains(";")) {
            strings = string.split(";");
        }
        return strings;
    }

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static int ENCRYPT_BIT = 128;
    private static final IvParameterSpec DEFAULT_IV = new IvParameterSpec(
            new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 });

    private Key key;
    private Cipher cipher;
    private IvParameterSpec iv;

    public EasyAES() {}
    public EasyAES(String password) {
        this(password, ENCRYPT_BIT);
    }
    public EasyAES(String password, int bits) {
        this(password, bits, null);
    }
    /**
     * Any bits value other than 256 gives a 16-byte MD5 key, that is AES-128. Both digests are
     * valid AES key lengths, and a salt's MD5 is exactly the 16-byte block size CBC needs for its
     * IV.
     */
    public EasyAES(String password, int bits, String salt) {
        if (bits == 256) {
            key = new SecretKeySpec(getHash("SHA-256", password), ALGORITHM);
        } else {
            key = new SecretKeySpec(getHash("MD5", password), ALGORITHM);
        }
        if (salt != null) {
            iv = new IvParameterSpec(getHash("MD5", salt));
        } else {
            iv = DEFAULT_IV;
        }
        init();
    }

    /**
     * Hashing failures, including an unknown algorithm name, are rethrown unchecked, keeping only
     * the message.
     */
    private static byte[] getHash(String algorithm, String data) {
        try {
            return getHash(algorithm, data.getBytes("UTF-8"));
        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
    private static byte[] getHash(String algorithm, byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(data);
            return md.digest();
        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }


    private void init() {
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
    public String encrypt(String data) {
        try {
            return encrypt(data.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
    public String encrypt(byte[] data) {
        try {
            // Initialising on every call resets the cipher to this instance's key and IV, so one
            // instance can alternate between encrypting and decrypting.
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] cipherText = cipher.doFinal(data);
            // Base64.DEFAULT inserts line breaks in long output and ends with a newline;
            // Base64.decode accepts that form back.
            return new String(Base64.encode(cipherText, Base64.DEFAULT), "UTF-8");
        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public String decrypt(String encryptedData) {
        try {
            return decrypt(Base64.decode(encryptedData, Base64.DEFAULT));
        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
    /**
     * A wrong key or IV usually fails the padding check in doFinal, which surfaces here as a
     * RuntimeException.
     */
    public String decrypt(byte[] data) {
        try {
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] cipherText = cipher.doFinal(data);
            return new String(cipherText, "UTF-8");
        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static String encryptString(String data) {
         String[] strings = encoderDataReading();
        return new EasyAES(strings[0],ENCRYPT_BIT,strings[1]).encrypt(data);
    }
    /**
     * Unlike encryptString, every failure here is printed and returns null: bad Base64, a padding
     * error, or a native value with no salt part. Callers must therefore handle null.
     */
    public static String decryptString(String data) {
        String rdata = null;
        try {
            String[] strings = encoderDataReading();
            EasyAES easyAES = new EasyAES(strings[0],ENCRYPT_BIT,strings[1]);
            rdata = easyAES.decrypt(data);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return rdata;
    }
	private native static String stringFromJNI();
}
