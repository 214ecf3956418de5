/*
 * Provides string encryption helpers. rsaEncrypt encrypts with an embedded RSA public key, rebuilt
 * on each call, and returns Base64 text. aesEncrypt and aesDecrypt run AesC with a caller-given
 * key and Base64 on the outside, so aesDecrypt undoes aesEncrypt only with the same key. AES
 * failures are logged and yield an empty string, while a failing RSA doFinal yields null.
 */
package com.ixroto.base.utils

import Decoder.BASE64Decoder
import Decoder.BASE64Encoder
import android.annotation.SuppressLint
import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import org.openssl.aes.AesC

object OpensslUtil {

    /**
     * Base64 text of an X.509 SubjectPublicKeyInfo RSA public key, decoded in rsaEncrypt.
     */
    private val rsaKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAt+867MIrHT3+EBVGTxcQC72m+3zyW8VCGbSAussgtZdIaQGJrovGScrRwlHhipVV79hWB4TWR9rb6KhFwH+eYgB2rUZXSGa2uqx0u/+YC3IT1jZ2YJCrW4wdGEc3aG+QQbld0MhU9P6zi/6gyjzeRVZcOzcHTEiZQ2urZsrRrV4vllbRaK0ceia5CCaOgng54MXCMMMQRj9ublVCBue8jUOSeApDYSENGg0ZhnYWrGrs1dWp2hxVr98QzKM87KYtgyx3J6jGWPLIehtSlJBjJ3SjbGLosZS7UZcCaQzvq3IWzarotZJU+L8kfJft4yCOq5AoF/yJW3xYWn0+A9+YfwIDAQAB"
    @SuppressLint("GetInstance")
    fun rsaEncrypt(value: String): String? {
        val publicKey = rsaKey.toByteArray().let {
            val src = Base64.decode(it, Base64.DEFAULT)
            val x509KeySpec = X509EncodedKeySpec(src)
            KeyFactory.getInstance("RSA").generatePublic(x509KeySpec)
        }
        // PKCS#1 v1.5 padding limits plaintext to the key size in bytes minus 11. Longer input
        // makes doFinal throw, and the method returns null.
        var cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return try {
            val bytes = cipher.doFinal(value.toByteArray())
            // Base64.DEFAULT wraps the output with line breaks.
            Base64.encodeToString(bytes, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun aesEncrypt(data: String, key: String): String {
        return try {
            val nSrcMessage = data.toByteArray()
            val len = nSrcMessage.size
            val cipher = AesC.encrypt(nSrcMessage, len, key)
            BASE64Encoder().encode(cipher)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun aesDecrypt(data: String, key: String): String {
        return try {
            val cipher = BASE64Decoder().decodeBuffer(data)
            val decrypt = AesC.decrypt(cipher, cipher.size, key)
            // Decoded as UTF-8, the same charset toByteArray uses in aesEncrypt.
            String(decrypt)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
