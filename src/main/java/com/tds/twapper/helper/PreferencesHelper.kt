/*
 * Wraps SharedPreferences for string values only, and the companion holds the file name and key
 * names that callers pass in. Writes use apply, so they are saved to disk in the background while
 * reads see the new value at once.
 */
package com.tds.twapper.helper

import android.content.SharedPreferences

class PreferencesHelper(private val sharedPreferences: SharedPreferences) {
    fun putString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    /**
     * def is returned when the key is absent, which keeps the non-null assertion from firing.
     */
    fun getString(key: String, def: String): String = sharedPreferences.getString(key, def)!!

    fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    companion object {
        const val NAME = "com.tds.twapper.prefs"
        const val KIOSK_URL = "kiosk_url"
        const val ORIENTATION_KEY = "orientation"
        const val ACCOUNT_KEY = "account"
        const val LONGITUDE_KEY = "longitude"
        const val LATITUDE_KEY = "latitude"
        const val USERNAME = "username"
        const val PASSWORD = "password"
        const val PUBLIC_IP_KEY = "publicIp"
        const val PUBLIC_IP_URL_KEY = "public_ip_url"
        const val PRINTER_TYPE = "printer_type"
        const val PRINTER_IP = "printer_ip"
    }

}
