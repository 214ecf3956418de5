// Stands in for org.openssl.aes.AesC (a native AES wrapper, not on any registry): AES-128 in ECB
// mode with PKCS#5 padding over javax.crypto. The key string's UTF-8 bytes are cut or zero-padded
// to 16 bytes.
package org.openssl.aes;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesC {

    private AesC() {
    }

    /** Encrypts the first len bytes of data. */
    public static byte[] encrypt(byte[] data, int len, String key) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, len, key);
    }

    /** Decrypts the first len bytes of data. */
    public static byte[] decrypt(byte[] data, int len, String key) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, len, key);
    }

    private static byte[] run(int mode, byte[] data, int len, String key) throws Exception {
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher.doFinal(data, 0, len);
    }
}
