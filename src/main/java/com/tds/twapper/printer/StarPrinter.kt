/*
 * Prints a bitmap on a Star printer through the StarIO library. printBitmap opens a port whose
 * name is a type prefix, Bluetooth by default or TCP, followed by the printer name. It wraps the
 * write in a checked block so status is logged before and after, then releases any port it opened.
 * The printed bytes come from createCommandsImage.
 */
package com.tds.twapper.printer

import android.content.Context
import android.graphics.Bitmap

import com.starmicronics.stario.StarIOPort
import com.starmicronics.stario.StarIOPortException
import com.starmicronics.stario.StarPrinterStatus
import com.starmicronics.starioextension.ICommandBuilder
import com.starmicronics.starioextension.StarIoExt

import java.util.Locale

import timber.log.Timber

class StarPrinter(
    private val context: Context,
    val printerName: String? = null,
    val printerType: String? = null
) : Printer {

    override fun printBitmap(bitmap: Bitmap) {
        var starIOPort: StarIOPort? = null
        try {
            // Up to three attempts, each with a 10000 ms getPort timeout and a 100 ms pause after
            // a failure. After three failures the port is still null.
            var counter = 3
            while (counter > 0) {
                try {
                    Timber.d(getPrinterFullName(printerName, printerType))
                    starIOPort = StarIOPort.getPort(
                        getPrinterFullName(printerName, printerType),
                        portSettings, 10000, context.applicationContext
                    )
                    break
                } catch (e: Exception) {
                    sleep(100)
                    --counter
                    Timber.w("Retry opening star port.")
                }
            }
            if (starIOPort == null) {
                Timber.e("Couldn't open star port.")
                return
            }
            Timber.d("Star port opened")
            // The checked block starts before the write and ends after it. Status is only logged,
            // so an offline printer still has data written to it.
            val printerStatus = starIOPort.beginCheckedBlock()
            logStatus(printerStatus)

            // Send the data to be printed to the printer
            val bytes = createCommandsImage(bitmap)
            starIOPort.writePort(bytes, 0, bytes.size)
            val printerStatusEnd = starIOPort.endCheckedBlock()
            logStatus(printerStatusEnd)
        } catch (e: StarIOPortException) {
            // Port errors are printed here and not passed on, so callers get no sign of failure.
            e.printStackTrace()
        } finally {
            // Runs on every exit, including the early return and a failed write, and releases any
            // port that was opened.
            if (null != starIOPort) {
                try {
                    StarIOPort.releasePort(starIOPort)
                } catch (e: StarIOPortException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun sleep(millis: Long) {
        try {
            Thread.sleep(millis)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    private fun logStatus(status: StarPrinterStatus) {
        if (status.offline) {
            Timber.e("The printer is offline")
        } else {
            Timber.d("The printer is online")
        }
    }

    private fun createCommandsImage(bitmap: Bitmap): ByteArray {
        // Builds the command bytes in order: document start, black-mark positioning with
        // detection, the bitmap, and a partial cut after a paper feed.
        val builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.None)
        builder.beginDocument()
        builder.appendBlackMark(ICommandBuilder.BlackMarkType.ValidWithDetection)
        builder.appendBitmap(bitmap, false)
        builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed)
        builder.endDocument()
        return builder.commands
    }

    companion object {
        const val portName = "BT:"
        const val portSettings = ";l300001"

        private fun getPrinterFullName(printerName: String?, printerType: String?): String {
            // For example, type "Tcp" and name "abc" give "TCP:abc", while a null type and a null
            // name give just "BT:".
            return getPrinterType(printerType) + getPrinterName(printerName)
        }

        private fun getPrinterType(printerType: String?): String {
            var localPrinterType = "BT:"
            if (!printerType.isNullOrEmpty()) {
                // The match ignores case, and any value other than tcp falls back to the Bluetooth
                // prefix.
                localPrinterType = when (printerType.lowercase(Locale.getDefault())) {
                    "tcp" -> "TCP:"
                    else -> "BT:"
                }
            }

            return localPrinterType
        }

        private fun getPrinterName(printerName: String?): String {
            // A null name becomes empty, which leaves only the prefix.
            return printerName.orEmpty()
        }
    }

}
