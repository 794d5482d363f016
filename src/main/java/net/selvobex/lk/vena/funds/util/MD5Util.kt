/*
 * Hashes text to 32 lower-case hex characters, two for each digest byte through "%02x".
 */
package net.selvobex.lk.vena.funds.util

import java.security.MessageDigest

object MD5Util {
    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    @JvmStatic
    fun toMd5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
