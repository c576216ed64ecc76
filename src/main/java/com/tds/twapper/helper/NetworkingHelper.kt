/*
 * Blocking HTTP helpers wrapped in cold Observables: nothing connects until something subscribes,
 * and the work runs on whatever scheduler the subscriber supplies. getUrlContent reads a whole
 * response as UTF-8 text through getConnection. requestUrls queries a fixed endpoint with an
 * encoded key and turns the "urls" array of a JSON object into a list of strings.
 */
package com.tds.twapper.helper

import com.tds.twapper.AppContract

import io.reactivex.Observable

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

import org.json.JSONObject

import timber.log.Timber

object NetworkingHelper {

  enum class HttpMethod {
    GET, POST, UPDATE, DELETE, OPTIONS
  }

  /**
   * An IOException is logged and rethrown, so subscribers receive it as onError; the reader and
   * the connection are released either way.
   */
  fun getUrlContent(url : String) : Observable<String> =
          Observable.fromCallable {
            val content = StringBuilder()
            val conn = getConnection(HttpMethod.GET, url)
            var inputStreamReader : InputStreamReader? = null
            try {
              inputStreamReader = InputStreamReader(BufferedInputStream(conn.inputStream), AppContract.defaultCharset)
              val charBuffer = CharArray(1024)
              var read : Int

              // Reads up to 1024 chars per pass until read returns -1; for example, a 2500-char
              // body takes three reads of 1024, 1024 and 452.
              read = inputStreamReader.read(charBuffer)
              while (read != -1) {
                content.append(charBuffer, 0, read)
                read = inputStreamReader.read(charBuffer)
              }

              // Logs the full body under a public IP label, whatever URL was fetched.
              Timber.i("Public Ip $content")
            } catch (e: IOException) {
              Timber.e(e)
              throw e
            } finally {
              if (inputStreamReader != null) {
                inputStreamReader.close()
              }
              conn.disconnect()
            }

            content.toString()
          }


  @Throws(IOException::class)
  private fun getConnection(method: HttpMethod, url: String): HttpURLConnection {
    val conn = URL(url).openConnection() as HttpURLConnection
    conn.setRequestProperty("User-Agent", "")
    // The name of the enum constant is sent as the request method.
    conn.requestMethod = method.name
    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    conn.connect()
    return conn
  }

  fun requestUrls(key: String) : Observable<List<String>> =
          Observable.fromCallable {
            val connection = URL("https://api.example/prod?key=" + URLEncoder.encode(key, AppContract.defaultCharset))
                    .openConnection() as HttpURLConnection
            connection.requestMethod = "GET"

            // Both timeouts are 15 seconds, given in milliseconds.
            connection.readTimeout = 15000
            connection.connectTimeout = 15000

            connection.connect()

            val inputStreamReader = InputStreamReader(connection.inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuilder = StringBuilder()
            // readLine strips line breaks, so the lines of a multi-line body are joined with no
            // separator.
            var line = bufferedReader.readLine()

            while (line != null) {
              stringBuilder.append(line)
              line = bufferedReader.readLine()
            }

            bufferedReader.close()
            inputStreamReader.close()

            val list = ArrayList<String>()
            val response = stringBuilder.toString()

            // An empty body, or one without a parsable "urls" array, yields an empty list instead
            // of an error; for example, {"urls":["a","b"]} gives [a, b].
            if (response.isNotEmpty()) {
              try {
                val json = JSONObject(response)
                val urlArray = json.getJSONArray("urls")

                (0 until urlArray.length())
                        .mapTo(list) { urlArray[it].toString() }
              } catch (e : Exception) {
                Timber.w("Could not convert [$response] to json")
              }
            }

            list
          }
}
