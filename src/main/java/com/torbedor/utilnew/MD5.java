/*
 * MD5 hashing of strings, byte arrays and files, plus conversions between hex strings and byte
 * arrays. String results are lower-case hex; errors give "" or null instead of throwing.
 */
package com.torbedor.utilnew;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * Each pair of hex characters becomes one byte: "0aff" gives {10, -1}, because byteValue keeps
     * the low 8 bits of 255.
     */
    public static byte[] getByte(String str) {
        StringBuffer str16 = new StringBuffer(str);
        final byte[] srcBytes = new byte[str16.length() / 2];
        for (int i = 0; i < str16.length(); i += 2) {
            BigInteger hex16 = new BigInteger(str16.substring(i, i + 2), 16);
            byte bhex = hex16.byteValue();
            srcBytes[i / 2] = bhex;
        }
        return srcBytes;
    }

    public static String getMD5(String src) {
        if (src == null) {
            return "";
        }

        String ret = "";
        MessageDigest md5digest;
        try {
            md5digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return ret;
        }
        // getBytes() uses the platform default charset, so non-ASCII input hashes according to
        // that charset.
        md5digest.update(src.getBytes());

        final byte[] md5bytes = md5digest.digest();
        ret = getString(md5bytes);

        return ret;
    }

    public static String getMD5(byte[] src) {
        if (src == null) {
            return "";
        }

        String ret = "";
        MessageDigest md5digest;
        try {
            md5digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return ret;
        }
        md5digest.update(src);

        final byte[] md5bytes = md5digest.digest();
        ret = getString(md5bytes);

        return ret;
    }
    /**
     * Same digest as getMD5(String), but returns the 16 raw bytes; null input or no MD5 provider
     * gives null.
     */
    public static byte[] getMD5Bytes(String src) {
        if (src == null) {
            return null;
        }
        MessageDigest md5digest;
        try {
            md5digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        md5digest.update(src.getBytes());

        final byte[] md5bytes = md5digest.digest();
        return md5bytes;
    }
    /**
     * Two lower-case hex digits per byte, so an MD5 digest of 16 bytes becomes 32 characters; byte
     * -1 becomes "ff".
     */
    public static String getString(byte[] mdbytes) {
        final StringBuffer retBuf = new StringBuffer();
        for (int i = 0; i < mdbytes.length; i++) {
            retBuf.append(String.format("%02x", mdbytes[i]));
        }
        return retBuf.toString();
    }

    /**
     * Streams the file through the digest in 1 KB reads and returns the raw digest, or null if the
     * algorithm is missing or the file cannot be opened or read.
     */
    public static byte[] md5(File file) {
        byte[] md5 = null;

        FileInputStream in = null;
        try {
            final MessageDigest digest = MessageDigest.getInstance("md5");
            in = new FileInputStream(file);

            int readed = -1;
            final byte[] buffer = new byte[1024];
            while ((readed = in.read(buffer)) >= 0) {
                digest.update(buffer, 0, readed);
            }

            md5 = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return md5;
    }
}
