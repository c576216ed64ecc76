package com.tds.twapper

/**
 * Charset name used for every text encode and decode in the helpers.
 */
object AppContract {
    const val printerDefaultIp = "192.168.0.191"
    const val defaultPublicIpUrl = "https://icanhazip.com/"
    const val kioskDefaultUrl = "https://kiosk.example/kiosksuite/static/index.html"

    const val defaultCharset = "UTF-8"
}
