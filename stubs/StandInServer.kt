package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.Properties

import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Stand-in for the two HTTPS servers that the app calls and that can't be reached here:
 * - the kiosk URL list, https://api.example/prod?key=CODE, answering {"urls":[...]} with the URLs that
 *   stubs/urls.properties holds for CODE, or 404 for a code with no entry;
 * - the public IP echo, https://icanhazip.com/, answering the caller's own address.
 * One JDK HTTPS server on 127.0.0.1:443 with the key that stubs/make-cert.sh makes. The app's URLs stay as
 * they are: the JVM finds this server through stubs/hosts and trusts it through target/stubs/trust.p12.
 */
object StandInServer {

    private val PASSWORD = "changeit".toCharArray()

    private val urls = Properties().apply { File("stubs/urls.properties").reader().use { load(it) } }

    private val server by lazy {
        val keyStore = KeyStore.getInstance("PKCS12")
        File("target/stubs/server.p12").inputStream().use { keyStore.load(it, PASSWORD) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore, PASSWORD) }.keyManagers
        HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0).apply {
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) })
            createContext("/") { exchange -> exchange.use { answer(it) } }
            start()
        }
    }

    /** Starts the server once for this JVM. */
    fun start() {
        server
    }

    private fun answer(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host").substringBefore(':')
        val path = exchange.requestURI.path
        when {
            host == "icanhazip.com" && path == "/" ->
                send(exchange, 200, exchange.remoteAddress.address.hostAddress + "\n")
            host == "api.example" && path == "/prod" -> {
                val key = (exchange.requestURI.rawQuery ?: "").split('&')
                        .firstOrNull { it.startsWith("key=") }?.let { URLDecoder.decode(it.substring(4), "UTF-8") }
                val list = key?.let { urls.getProperty(it) }?.split(' ')?.filter { it.isNotEmpty() }
                if (list == null) {
                    send(exchange, 404, "not found\n")
                } else {
                    send(exchange, 200, list.joinToString(",", "{\"urls\":[", "]}") {
                        "\"" + it.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
                    })
                }
            }
            else -> send(exchange, 404, "not found\n")
        }
    }

    private fun send(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
