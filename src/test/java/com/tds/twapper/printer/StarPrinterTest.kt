package com.tds.twapper.printer

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64

import com.tds.twapper.TestApp
import com.tds.twapper.TestApp.store

import java.io.ByteArrayOutputStream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

import stubs.StarPrinterStandIn

import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class StarPrinterTest {

    /** A black image of 40 x 20 dots as the page sends it. */
    private val dataUrl: String = ByteArrayOutputStream().let { png ->
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
                .compress(Bitmap.CompressFormat.PNG, 100, png)
        "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)
    }

    @Test
    fun pagePrintsTheImageOnTheStoredPrinter() {
        store("printer_type" to "tcp", "printer_ip" to "127.0.0.1")
        // use closes the StarPrinterStandIn after its received bytes are read, even if printing
        // throws.
        val received = StarPrinterStandIn().use { printer ->
            TestApp.openKiosk("https://kiosk.test/").bridge.print(dataUrl)
            printer.received()
        }
        // ISO-8859-1 maps each byte to one char, so contains checks for that exact byte sequence.
        val text = String(received, Charsets.ISO_8859_1)
        assertTrue(text.contains("\u001b\u001dS\u0001\u0005\u0000"))
        // Each row of 40 black dots packs into 40 / 8 = 5 bytes of 0xff, so 20 rows give 100 such
        // bytes.
        assertEquals(40 / 8 * 20, received.count { it == 0xff.toByte() })
    }

    @Test
    fun withNoPrinterThePrintReturnsAfterItsRetries() {
        store("printer_type" to "tcp", "printer_ip" to "127.0.0.1")
        TestApp.openKiosk("https://kiosk.test/").bridge.print(dataUrl)
        // Only the retry and failure lines are kept, and their order must match exactly.
        val lines = ShadowLog.getLogs().map { it.msg }.filter { it.contains("star port") }
        // Each app that a test starts plants one more DebugTree, and each tree logs every line.
        val expected = List(3) { "Retry opening star port." } + "Couldn't open star port."
        assertEquals(expected.flatMap { line -> List(Timber.treeCount()) { line } }, lines)
    }
}
