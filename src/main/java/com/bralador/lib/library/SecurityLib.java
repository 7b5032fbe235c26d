/*
 * String scrambling and hashing helpers. encrypt and decrypt are a matched pair that XOR each
 * character with a mask taken from a repeating key. Hex conversion works in both directions,
 * Encrypt and byteArrayToHex give a SHA-256 digest and its hex form, and xorEncrypt XORs every
 * character with one value.
 */
package com.bralador.lib.library;

import android.util.Log;

import java.security.MessageDigest;

public class SecurityLib {

    public static String encrypt(String value, String key) {
        // A null value or key returns value unchanged.
        if (!(value == null || "" == value || key == null || "" == key)) {
            StringBuilder sb = new StringBuilder();
            char temp = 0;
            int s = 0;
            int length = value.length();
            int keyLength = key.length();

            for (int i = 0; i < length; i++) {
                int a = value.charAt(i);
                int b = key.charAt(s);

                // Keeps the key char's low five bits and sets bit 0, giving an odd mask in 1..31;
                // for key 'a' (0x61) the mask is 0x01, so 'A' (0x41) becomes '@' (0x40).
                b = (b & 0x1f) | 1;

                temp = (char) (a ^ b);
                // A space or semicolon in the output is replaced by 0x10 or 0x11, so the result
                // contains neither; decrypt maps them back before XOR.
                if (' ' == temp) {
                    temp = 0x10;
                } else if (';' == temp) {
                    temp = 0x11;
                }

                sb.append(temp);

                // The key index wraps, so a 3-char key is reused on every fourth character.
                s++;
                if (s == keyLength) {
                    s = 0;
                }
            }
            value = sb.toString();
        }
        return value;
    }

    public static String decrypt(String encyrypedValue, String key) {
        StringBuilder sb = new StringBuilder();
        char temp = 0;
        int s = 0;
        // A null argument throws here; an empty value or key returns the value unchanged.
        int length = encyrypedValue.length();
        int keyLength = key.length();

        if (length == 0 || keyLength == 0)
            return encyrypedValue;

        for (int i = 0; i < length; i++) {
            int a = encyrypedValue.charAt(i);
            int b = key.charAt(s);

            b = (b & 0x1f) | 1;

            if (0x10 == a) {
                a = ' ';
            } else if (0x11 == a) {
                a = ';';
            }

            // XOR with the same mask that encrypt used restores the original character.
            temp = (char) (a ^ b);

            sb.append(temp);

            s++;
            if (s == keyLength) {
                s = 0;
            }
        }
        return sb.toString();
    }

    /**
     * Each char gives its minimal hex digits with no padding, so '\n' becomes "a" and 'A' becomes
     * "41".
     */
    public static String convertStringToHex(String str) {

        char[] chars = str.toCharArray();

        StringBuffer hex = new StringBuffer();

        for (int i = 0; i < chars.length; i++) {
            hex.append(Integer.toHexString((int) chars[i]));
        }

        return hex.toString();
    }

    public static String convertHexToString(String hex) {
        StringBuilder sb = new StringBuilder();
        StringBuilder temp = new StringBuilder();

        //49204c6f7665204a617661 split into two characters 49, 20, 4c...
        try {
            // Reads two hex digits at a time, so an odd trailing digit is ignored; any pair that
            // isn't hex makes the method return "".
            for (int i = 0; i < hex.length() - 1; i += 2) {

                String output = hex.substring(i, (i + 2));
                int decimal = Integer.parseInt(output, 16);//convert hex to decimal

                sb.append((char) decimal);//convert the decimal to character

                temp.append(decimal);
            }
        } catch (Exception e) {
            return "";
        }


        return sb.toString();
    }

    /**
     * Returns the 32-byte SHA-256 digest of the UTF-8 bytes, or null if hashing fails.
     */
    public static byte[] Encrypt(String toEncrypt) {
        byte[] digest = null;
        try {
            byte[] bytes = toEncrypt.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            digest = md.digest(bytes);
        } catch (Exception e) {
            Log.e("SecurityLib", "Exception");
        }

        return digest;
    }

    public static String byteArrayToHex(byte[] ba) {
        if (ba == null || ba.length == 0) {
            // Null or empty input gives null rather than "".
            return null;
        }

        StringBuffer sb = new StringBuffer(ba.length * 2);
        String hexNumber;
        for (int x = 0; x < ba.length; x++) {
            // Masking with 0xff stops negative bytes from sign-extending; prefixing "0" and
            // keeping the last two characters always gives two digits, so 0x0a gives "0a" and 0xff
            // gives "ff".
            hexNumber = "0" + Integer.toHexString(0xff & ba[x]);

            sb.append(hexNumber.substring(hexNumber.length() - 2));
        }
        return sb.toString();
    }

    /**
     * Each char is XORed with nXorVal and cut to 16 bits, so calling again with the same value
     * restores the input.
     */
    public static String xorEncrypt(String str, int nXorVal) {
        int length = str.length();
        String strReturn = "";

        for (int i = 0; i != length; i++) {
            int a = str.charAt(i);
            a = a ^ nXorVal;
            strReturn += (char) a;
        }

        return strReturn;
    }
}
