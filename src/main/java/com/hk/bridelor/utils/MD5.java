/*
 * Hashes a file's bytes with MD5 in 8 KB chunks and returns 32 lower-case hex digits, or null on
 * any failure.
 */
package com.hk.bridelor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

    /**
     * The MD5 of the file's content as 32 lower-case hex digits, or null when it can't be read.
     */
    public static String calculateMD5(File file) {
        try (InputStream is = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // The stream is read to its end; a partial last chunk adds only the bytes actually
            // read.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            // BigInteger drops leading zeros, so the text is left-padded to 32 digits; "abc" gives
            // 900150983cd24fb0d6963f7d28e17f72.
            return String.format("%32s", new BigInteger(1, digest.digest()).toString(16)).replace(' ', '0');
        } catch (Exception e) {
            return null;
        }
    }
}
