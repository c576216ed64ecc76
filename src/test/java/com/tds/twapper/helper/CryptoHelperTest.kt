/*
 * Checks that CryptoHelper.decrypt reverses AES/CBC/PKCS5Padding encryption whose key is the
 * SHA-256 of a key text and whose IV is the MD5 of an IV text.
 */
package com.tds.twapper.helper

import java.security.MessageDigest

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class CryptoHelperTest {

    private fun digest(algorithm: String, text: String) = MessageDigest.getInstance(algorithm).digest(text.toByteArray())

    /**
     * MD5 yields the 16 bytes an AES IV needs; SHA-256 yields 32 bytes, an AES-256 key.
     */
    private val encrypted = Cipher.getInstance("AES/CBC/PKCS5Padding").run {
        init(Cipher.ENCRYPT_MODE, SecretKeySpec(digest("SHA-256", "key"), "AES"), IvParameterSpec(digest("MD5", "iv")))
        doFinal("kiosk secret".toByteArray())
    }

    @Test
    fun decryptsWithMd5IvAndSha256Key() {
        assertEquals("kiosk secret", String(CryptoHelper().decrypt("iv", "key", encrypted)))
    }

    @Test
    fun wrongKeyOrLengthThrows() {
        assertThrows(Exception::class.java) { CryptoHelper().decrypt("iv", "other key", encrypted) }
        // Fifteen bytes is not a whole 16-byte AES block, so decryption must fail.
        assertThrows(Exception::class.java) { CryptoHelper().decrypt("iv", "key", encrypted.copyOf(15)) }
    }
}
