/*
 * Checks WebViewActivity as the kiosk: the loaded URL and WebView settings, which web permission
 * and HTTP auth requests it answers, the gestures that leave it, and the requests a page makes
 * through the bridge from its own thread.
 */
package com.tds.twapper.ui.web

import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.WindowManager
import android.webkit.HttpAuthHandler
import android.webkit.PermissionRequest

import com.tds.twapper.TestApp
import com.tds.twapper.TestApp.prefs
import com.tds.twapper.TestApp.store

import kotlin.concurrent.thread

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun loadsTheKioskUrlWithTheBridgeAndKeepsTheScreenOn() {
        val kiosk = TestApp.openKiosk("https://kiosk.test/app")

        assertEquals("https://kiosk.test/app", shadowOf(kiosk.webView).lastLoadedUrl)
        // The bridge registered on the WebView is the activity's own view model instance.
        assertSame(kiosk.activity.viewModel, kiosk.bridge)
        assertTrue(kiosk.webView.settings.javaScriptEnabled && kiosk.webView.settings.domStorageEnabled)
        assertTrue(kiosk.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, kiosk.activity.requestedOrientation)
    }

    @Test
    fun grantsWebPermissionsOnlyToTheKioskDomain() {
        val client = TestApp.openKiosk("https://kiosk.test/app").webView.webChromeClient!!
        // answer stays "none" only if the client neither grants nor denies, so every expected
        // value shows that a decision was made.
        fun ask(origin: String): String {
            var answer = "none"
            client.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin() = Uri.parse(origin)
                override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
                override fun grant(resources: Array<String>) { answer = "granted ${resources.toList()}" }
                override fun deny() { answer = "denied" }
            })
            return answer
        }
        // A subdomain of the kiosk host is granted the requested resource; another host and a file
        // URL with no host are denied.
        assertEquals(listOf("granted [${PermissionRequest.RESOURCE_VIDEO_CAPTURE}]", "denied", "denied"),
                listOf("https://www.kiosk.test/page", "https://other.test/", "file:///sdcard/page.html").map(::ask))

        // Neither an empty kiosk URL nor a hostless origin has a domain to match.
        store("kiosk_url" to "")
        // The kiosk URL is read again on each request, since changing the preference after opening
        // takes effect.
        assertEquals(listOf("denied", "denied"), listOf("https://kiosk.test/", "file:///sdcard/page.html").map(::ask))
    }

    @Test
    fun givesTheStoredLoginOnlyToTheKioskHost() {
        store("username" to "ann", "password" to "secret")
        val kiosk = TestApp.openKiosk("https://kiosk.test/app")
        // Host matching ignores case, so KIOSK.test gets the stored login.
        val answers = listOf("KIOSK.test", "other.test").map { host ->
            var answer = "none"
            kiosk.webView.webViewClient.onReceivedHttpAuthRequest(kiosk.webView, object : HttpAuthHandler() {
                override fun proceed(username: String, password: String) { answer = "$username:$password" }
                override fun cancel() { answer = "cancelled" }
            }, host, "realm")
            answer
        }
        assertEquals(listOf("ann:secret", "cancelled"), answers)
    }

    @Test
    fun volumeDownHeldOverTenSecondsLeavesAndClearsTheUrl() {
        val kiosk = TestApp.openKiosk("https://kiosk.test/app").activity
        kiosk.onBackPressed()
        // Neither back nor the home key leaves the kiosk; the home key is reported as not handled.
        assertFalse(kiosk.onKeyDown(KeyEvent.KEYCODE_HOME, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)))
        // Hold time is the key-up event's time minus its down time, here 9000 ms, which is too
        // short to leave.
        kiosk.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, volumeDownUp(heldMillis = 9000))
        assertFalse(kiosk.isFinishing)

        // 10001 ms is over ten seconds, so the kiosk finishes and the stored URL is cleared.
        kiosk.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, volumeDownUp(heldMillis = 10001))
        assertTrue(kiosk.isFinishing)
        assertEquals("", prefs.getString("kiosk_url", ""))
    }

    private fun volumeDownUp(heldMillis: Long) =
            KeyEvent(1000, 1000 + heldMillis, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN, 0)

    @Test
    fun turningTheDeviceOverLeaves() {
        val kiosk = TestApp.openKiosk("https://kiosk.test/app").activity
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensor).setMaximumRange(20f)
        // A z reading of -9.8 keeps the kiosk open; only the -15 reading below makes it leave.
        kiosk.onSensorChanged(SensorEventBuilder.newBuilder(sensor, floatArrayOf(0f, 0f, -9.8f)).build())
        assertFalse(kiosk.isFinishing)

        kiosk.onSensorChanged(SensorEventBuilder.newBuilder(sensor, floatArrayOf(0f, 0f, -15f)).build())
        assertTrue(kiosk.isFinishing)
        assertEquals("", prefs.getString("kiosk_url", ""))
    }

    @Test
    fun pageAsksForReloadHardReloadAndRotation() {
        val kiosk = TestApp.openKiosk("https://kiosk.test/app")
        // A page's calls come on the WebView's JavaBridge thread.
        fun fromPage(call: () -> Unit) {
            // join waits for the call to finish, then idle runs whatever it posted to the main
            // thread, such as a SingleLiveEvent value passed on with postValue.
            thread(name = "JavaBridge") { call() }.join()
            shadowOf(Looper.getMainLooper()).idle()
        }
        fromPage { kiosk.bridge.setRotation("portrait") }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, kiosk.activity.requestedOrientation)
        // Rotation alone sets no result for the setup screen.
        assertNull(shadowOf(kiosk.activity).resultIntent)

        fromPage { kiosk.bridge.hardRestart() }
        val result = shadowOf(kiosk.activity).resultIntent
        assertTrue(kiosk.activity.isFinishing)
        // These extras are what SetupActivity.onActivityResult checks to clear kiosk data and
        // reopen the kiosk.
        assertTrue(result.getBooleanExtra("reload", false) && result.getBooleanExtra("hard", false))
    }
}
