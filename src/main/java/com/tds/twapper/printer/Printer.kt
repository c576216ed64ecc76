/*
 * Common contract for printers that print a single bitmap.
 */
package com.tds.twapper.printer

import android.graphics.Bitmap

interface Printer {
    fun printBitmap(bitmap: Bitmap)
}
