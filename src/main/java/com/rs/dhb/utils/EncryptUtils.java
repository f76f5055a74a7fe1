/*
 * Encrypts a login password with AES and returns the ciphertext as Base64 text.
 */
package com.rs.dhb.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录密码加密：AES/ECB/PKCS5Padding，密钥为登录配置（/login/mConf 的 data.key）给的 16 位字符串的 UTF-8 字节，
 * 密文为 Base64（标准字母表、带填充、不换行）
 */
public class EncryptUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes must be 16, 24 or 32 long. Other lengths throw
            // InvalidKeyException, which is rethrown below as IllegalArgumentException. A null key
            // or null content throws NullPointerException, which is not caught.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("密码加密失败", e);
        }
    }
}
