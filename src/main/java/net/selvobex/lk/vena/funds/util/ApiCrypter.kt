/*
 * Decrypts base64 text with AES in CBC mode and turns every failure into an empty string.
 */
package net.selvobex.lk.vena.funds.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object ApiCrypter {
    /**
     * AES/CBC/PKCS5Padding of base64 data under the key's and iv's bytes; "" when it does not decrypt.
     */
    @JvmStatic
    fun decrypt(data: String?, key: String, iv: String): String = try {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // Key and iv are the strings' UTF-8 bytes, so the key must come to 16, 24 or 32 bytes and
        // the iv to 16; otherwise init throws and the result is "".
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)))
    } catch (e: Exception) {
        ""
    }
}
