package stubs

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer

import kotlin.concurrent.thread

/**
 * Stand-in for a Star LAN printer, the device that StarPrinter prints to through StarIO's "TCP:" port.
 * Point prefs printer_type=tcp and printer_ip=127.0.0.1 at it. Built from what StarIO sends and from
 * Star's published interface manuals:
 * - UDP 22222: answers StarIO's discovery request ("STR_BCAST", "RQ...") with a reply ("RS..."),
 *   so that StarIO takes the printer as switched on;
 * - TCP 9100, the raw print port: keeps every byte received in [received], and counts the ETB commands
 *   (0x17) as a printer's ETB counter, which ESC RS E n clears;
 * - TCP 9101, the status port: answers each status request ('2' and 50 bytes) with the printer's status
 *   (ASB: online, no error, the ETB counter), then closes, as the printer does.
 */
class StarPrinterStandIn : Closeable {

    private val received = ByteArrayOutputStream()
    private val discovery = DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), 22222))
    private val printPort = listen(9100)
    private val statusPort = listen(9101)
    @Volatile private var etbCounter = 0

    init {
        serve { answerDiscovery() }
        serve { printPort.accept().use { socket -> parse(BufferedInputStream(socket.getInputStream())) } }
        serve { statusPort.accept().use { socket -> answerStatus(socket) } }
    }

    /** The bytes received on the print port so far. */
    fun received(): ByteArray = synchronized(received) { received.toByteArray() }

    override fun close() {
        discovery.close()
        printPort.close()
        statusPort.close()
    }

    private fun listen(port: Int) = ServerSocket().apply {
        reuseAddress = true
        bind(InetSocketAddress(InetAddress.getLoopbackAddress(), port))
    }

    private fun serve(step: () -> Unit) = thread(isDaemon = true) {
        while (!discovery.isClosed) {
            try {
                step()
            } catch (dropped: IOException) {
            }
        }
    }

    private fun answerDiscovery() {
        val request = DatagramPacket(ByteArray(1024), 1024)
        discovery.receive(request)
        val text = String(request.data, 0, request.length, Charsets.ISO_8859_1)
        if (!text.startsWith("STR_BCAST") || !text.startsWith("RQ", 16)) return
        // The request's header, answered as a reply ("RS"), with the reply's length.
        val reply = ByteBuffer.allocate(REPLY_LENGTH)
        reply.put("STR_BCAST".toByteArray()).position(16)
        reply.put(("RS" + text.substring(18, 23)).toByteArray()).position(24)
        reply.putShort(REPLY_LENGTH.toShort())
        discovery.send(DatagramPacket(reply.array(), REPLY_LENGTH, request.socketAddress))
    }

    /** Reads the print data as a printer does, to tell ETB commands from image bytes. */
    private fun parse(input: InputStream) {
        val next = {
            val byte = input.read()
            if (byte < 0) throw EOFException()
            synchronized(received) { received.write(byte) }
            byte
        }
        while (true) {
            // Only ETB and ESC RS E change state here; other commands are stored but never carried
            // out.
            when (next()) {
                ETB -> etbCounter++
                ESC -> when (next()) {
                    // ESC RS E n clears the ETB counter
                    RS -> if (next() == 'E'.code) {
                        next()
                        etbCounter = 0
                    }
                    // ESC GS S m xL xH yL yH n, then (xL + xH * 256) * (yL + yH * 256) bytes of image
                    GS -> if (next() == 'S'.code) {
                        next()
                        val width = next() + next() * 256
                        val height = next() + next() * 256
                        next()
                        repeat(width * height) { next() }
                    }
                }
            }
        }
    }

    private fun answerStatus(socket: Socket) {
        val request = DataInputStream(socket.getInputStream())
        request.readFully(ByteArray(51))
        // ASB: header 1 (9 bytes), header 2 (a length follows), online, no error, the ETB counter
        // in bits 1-3 and 5-6 of the 8th byte; then the length 0.
        val counter = etbCounter and 0x1f
        // This always reports online and no error, unlike a Star printer, whose ASB also reports
        // states such as paper out or cover open.
        socket.getOutputStream().write(byteArrayOf(0x23, 0x86.toByte(), 0, 0, 0, 0, 0,
                (((counter and 0x07) shl 1) or ((counter and 0x18) shl 2)).toByte(), 0, 0, 0))
    }

    private companion object {
        const val ESC = 0x1b
        const val GS = 0x1d
        const val RS = 0x1e
        const val ETB = 0x17
        const val REPLY_LENGTH = 28
    }
}
