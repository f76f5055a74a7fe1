package server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in backend ({@link StubServer}): the server side of the app's password cipher
 * (com.rs.dhb.utils.EncryptUtils.encrypt(password, key)): AES/ECB/PKCS5Padding, the key being the UTF-8
 * bytes of the 16-character key from /login/mConf, the cipher text Base64 (standard alphabet, padded; line breaks are ignored).
 */
public class PasswordCipher {

    static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** The plain password, or null when the text does not decrypt with the key. */
    public static String decrypt(String encrypted, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
