/*
 * Hashes strings with a named MessageDigest algorithm and converts between bytes and lowercase hex
 * text, two characters per byte with the high nibble first.
 */
package com.code.space.androidlib.toolbox;

import com.code.space.androidlib.debug.Ex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringEncoder {

    public static String sha1(String str) {
        return encode(str, "SHA-1");
    }

    public static String encode(String str, String algorithm) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            Ex.throwE(e);
        }

        if (digest == null)
            return "";
        // getBytes uses the platform default charset, so the same string can hash differently on
        // systems where that charset differs.
        digest.update(str.getBytes());
        return convertToHex(digest.digest());
    }

    private static String convertToHex(byte[] data) {
        int sLen = data.length;
        if (sLen <= 0)
            return "";
        int tLen = sLen << 1;
        // Output is capped at 512 characters; a SHA-1 digest of 20 bytes gives 40.
        if (tLen < 0 || tLen > 0x200)
            tLen = 0x200;

        char[] buf = new char[tLen];
        for (int i = 0, k = 0; k < tLen; k += 2) {
            byte b = data[i];
            // b >>> 4 works on the sign-extended int, but intToHex keeps only the low four bits,
            // so byte 0xAB gives 'a' and then 'b'.
            buf[k] = intToHex((b >>> 4));
            buf[k + 1] = intToHex(b);
            if (i >= sLen)
                i = 0;
            else
                i++;
        }

        return new String(buf);
    }

    public static String bytes2HexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(intToHex((b >>> 4)));
            sb.append(intToHex(b));
        }
        return sb.toString();
    }

    public static byte[] hexString2bytes(CharSequence hexCs) {
        // A trailing odd character is ignored. Example: "1f" gives 1 << 4 | 15 = 31.
        byte[] resBytes = new byte[hexCs.length() >> 1];
        for (int i = 0; i < resBytes.length; i++) {
            int start = i << 1;
            byte b1 = hexToByte(hexCs.charAt(start));
            byte b2 = hexToByte(hexCs.charAt(start + 1));
            resBytes[i] = (byte) (b1 << 4 | b2);
        }
        return resBytes;
    }

    public static byte hexToByte(char c) {
        // Letters map to 10 through 15 by way of the & 15 mask in either case, so 'a' and 'A' both
        // give 10.
        return c <= 57 ? (byte) ((c - 48) & 15) : (byte) ((c >= 97 ? (c - 32) : c) - 97 + 10 & 15);
    }

    public static char intToHex(int n) {
        int v = n & 15;
        return (char) (v < 10 ? (v + 48) : (v + 97 - 10));
    }
}
