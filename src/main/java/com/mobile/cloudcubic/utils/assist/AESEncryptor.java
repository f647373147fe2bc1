/*
 * Encrypts short strings with AES-128 in CBC mode under a key derived from a caller-given seed,
 * and puts a fresh random IV in front of the ciphertext before Base64 encoding. decrypt splits the
 * first 16 bytes off as the IV, so both sides only need to share the seed. Because the IV changes
 * on each call, the same text encrypts differently each time.
 */
package com.mobile.cloudcubic.utils.assist;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 功能描述:本地保存账号信息用的AES加解密。
 * 密钥由调用方给出的密钥字符串经 SHA-256 取前16字节得到；密文为 Base64(随机IV + AES/CBC/PKCS5Padding 密文)。
 */
public class AESEncryptor {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static SecretKeySpec getKey(String seed) throws Exception {
        // Truncating the SHA-256 digest to 16 bytes gives an AES-128 key, and the same seed always
        // yields the same key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
        byte[] key = new byte[16];
        System.arraycopy(hash, 0, key, 0, key.length);
        return new SecretKeySpec(key, "AES");
    }

    public static String encrypt(String seed, String cleartext) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(seed), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(cleartext.getBytes("UTF-8"));
        // The output is the IV followed by the ciphertext. For example, 5 bytes of text pad to one
        // 16-byte block, giving 32 bytes and 44 Base64 characters.
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
        // Input no longer than the IV holds no cipher block, so it is rejected before the cipher
        // runs. A wrong seed usually fails in doFinal with a padding exception.
        if (data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("encrypted text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getKey(seed), new IvParameterSpec(data, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, "UTF-8");
    }
}
