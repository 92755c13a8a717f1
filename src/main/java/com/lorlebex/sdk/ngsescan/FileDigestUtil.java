/*
 * Hashes a file into an uppercase hex MD5 string and reads a text asset into a single string.
 * computeMd5 delegates to the private digestFile, which streams the file through a MessageDigest
 * in caller-sized chunks. Errors are logged and come back as null or an empty string instead of
 * propagating.
 */
package com.lorlebex.sdk.ngsescan;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class FileDigestUtil {

    /**
     * Computes MD5 digest for the specified file
     */
    public static String computeMd5(File file, int chunkSize) {
        // This stays empty only if digestFile throws, such as its wrapped read error or a negative
        // chunkSize. Its null returns for a missing algorithm or file pass through unchanged.
        String md5 = "";
        try {
            md5 = digestFile(file, "MD5", chunkSize);
        } catch (Exception e) {
            e.getStackTrace();
            Log.e("TL", "Failed to calculate md5 for " + file.getAbsolutePath());
        }
        return md5;
    }

    /**
     * Computes file digest using the specified algorithm
     */
    private static String digestFile(File file, String algorithm, int chunkSize) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            Log.e("TL", "Exception while getting Digest", e);
            return null;
        }

        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("TL", "Exception while getting FileInputStream", e);
            return null;
        }

        byte[] buffer = new byte[chunkSize];
        int count;
        try {
            // read gives -1 at end of stream, which ends the loop. With a chunkSize of 0 it
            // returns 0 at once, so nothing is hashed.
            while ((count = stream.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, count);
            }
            byte[] digest = messageDigest.digest();
            // toString(16) drops leading zeros, so a digest starting with byte 0x0a gives only 31
            // digits. %32s pads to MD5's 32 hex digits with spaces, and replace turns them into
            // zeros, restoring the leading "0a".
            String hex = String.format("%32s", new BigInteger(1, digest).toString(16)).replace(' ', '0');
            return hex.toUpperCase(Locale.US);
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e("TL", "Exception on closing MD5 input stream " + e);
            }
        }
    }


    /**
     * Returns the asset's UTF-8 lines joined without line breaks. On an IOException it logs and
     * returns what was read so far, which may be empty.
     */
    public static String readAssetText(Context context, String assetName) {

        StringBuilder returnString = new StringBuilder();
        AssetManager assetManager = context.getAssets();

        BufferedReader reader = null;
        try {
            reader =
                    new BufferedReader(
                            new InputStreamReader(assetManager.open(assetName), "utf-8"));
            String line = "";
            while ((line = reader.readLine()) != null) {
                returnString.append(line);
            }
            reader.close();
        } catch (IOException e) {
            Log.e("TL", "getJson IOException: " + e.getMessage());
        }
        return returnString.toString();
    }
}
