/*
 * Holds the setup form values and the fetched URL list as mutable fields, defaulting to empty; as
 * a data class it provides copy(), which the view model uses to publish snapshots.
 */
package com.tds.twapper.ui.setup

data class SetupViewState(
    var kioskUrl: String = "",
    var printerIp: String = "",
    var username: String = "",
    var password: String = "",
    var printerType: String = "",
    var urlsList: List<String> = listOf()
) {

    fun setState(
        kioskUrl: String,
        printerIp: String,
        username: String,
        password: String,
        printerType: String
    ) {
        this.kioskUrl = kioskUrl
        this.printerIp = printerIp
        this.username = username
        this.password = password
        this.printerType = printerType
    }

    /**
     * Unlike setState, this also resets urlsList.
     */
    fun clear() {
        kioskUrl = ""
        printerIp = ""
        username = ""
        password = ""
        printerType = ""
        urlsList = listOf()
    }
}
