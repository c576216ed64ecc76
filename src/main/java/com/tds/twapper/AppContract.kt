package com.tds.twapper

object AppContract {
    const val printerDefaultIp = "192.168.0.191"
    const val defaultPublicIpUrl = "https://icanhazip.com/"
    const val kioskDefaultUrl = "https://kiosk.example/kiosksuite/static/index.html"

    /**
     * Charset name the helpers use to encode and decode text.
     */
    const val defaultCharset = "UTF-8"
}
