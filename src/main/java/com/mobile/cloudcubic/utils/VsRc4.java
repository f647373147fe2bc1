/*
 * Encrypts and decrypts text with RC4, turning ciphertext into lowercase hex and back. Both
 * directions run the same rc4 routine, because XOR with the same keystream undoes itself. Strings
 * are converted to and from bytes as UTF-8.
 */
package com.mobile.cloudcubic.utils;

import java.io.UnsupportedEncodingException;

/**
 * 功能描述:RC4 加解密（云电话接口的请求与返回内容），密文以十六进制字符串表示
 */
public class VsRc4 {

    // 加密，返回十六进制字符串
    public static String encry_RC4_string(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        byte[] result = rc4(getBytes(data), getBytes(key));
        StringBuilder sb = new StringBuilder();
        for (byte b : result) {
            // Masking with 0xff stops a negative byte from printing as eight hex digits, so each
            // byte becomes exactly two; for example, -1 becomes ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    // 解密十六进制密文
    public static String decry_RC4(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        // Hex is read two characters per byte, so "0aff" yields {10, -1}. An odd final character
        // is dropped by the integer division.
        int len = data.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
        }
        try {
            return new String(rc4(bytes, getBytes(key)), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(rc4(bytes, getBytes(key)));
        }
    }

    private static byte[] getBytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    private static byte[] rc4(byte[] input, byte[] key) {
        // The state is rebuilt on every call, so the keystream always starts fresh and each
        // message decrypts on its own. An empty key makes i % key.length throw
        // ArithmeticException.
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int tmp = s[i];
            s[i] = s[j];
            s[j] = tmp;
        }
        byte[] output = new byte[input.length];
        int i = 0;
        j = 0;
        for (int k = 0; k < input.length; k++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int tmp = s[i];
            s[i] = s[j];
            s[j] = tmp;
            output[k] = (byte) (input[k] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return output;
    }
}
