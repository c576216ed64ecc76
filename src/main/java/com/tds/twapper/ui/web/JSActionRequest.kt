/*
 * Names the three actions a page script can ask the kiosk activity to perform.
 */
package com.tds.twapper.ui.web

enum class JSActionRequest {
    ROTATION,
    RELOAD,
    HARD_RELOAD
}
