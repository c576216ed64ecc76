/*
 * Decrypts AES-CBC data with PKCS5 padding, either from raw key and IV bytes or from strings
 * hashed into them. The string overload only derives those bytes and delegates to the byte
 * overload. Failures such as a wrong key or bad padding reach the caller as exceptions.
 */
package com.tds.twapper.helper

import com.tds.twapper.AppContract

import java.nio.charset.Charset
import java.security.MessageDigest

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CryptoHelper {

  // IV is the MD5 digest of ivStr, key is the SHA-256 digest of keyStr
  @Throws(Exception::class)
  fun decrypt(ivStr: String, keyStr: String, bytes: ByteArray):ByteArray {
    val ivDigest = MessageDigest.getInstance("MD5")
    ivDigest.update(ivStr.toByteArray(Charset.forName(AppContract.defaultCharset)))
    val ivBytes = ivDigest.digest()

    val keyDigest = MessageDigest.getInstance("SHA-256")
    keyDigest.update(keyStr.toByteArray(Charset.forName(AppContract.defaultCharset)))
    val keyBytes = keyDigest.digest()

    return decrypt(ivBytes, keyBytes, bytes)
  }

  /**
   * The length of keyBytes picks the AES variant (16, 24 or 32 bytes), and ivBytes must be 16
   * bytes. The MD5 digest is always 16 bytes, and the SHA-256 digest gives a 32-byte key.
   */
  @Throws(Exception::class)
  fun decrypt(ivBytes: ByteArray, keyBytes: ByteArray, bytes: ByteArray):ByteArray {
    val iv = IvParameterSpec(ivBytes)
    val secretKey = SecretKeySpec(keyBytes, "AES")
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

    cipher.init(Cipher.DECRYPT_MODE, secretKey, iv)
    return cipher.doFinal(bytes)
  }
}
