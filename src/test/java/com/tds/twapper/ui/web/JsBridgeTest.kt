/*
 * Checks the JavaScript bridge of a kiosk opened through TestApp. It covers device details built
 * from Robolectric's battery broadcast and Wi-Fi info, store reads and writes backed by the
 * preferences, and that a page outside the kiosk domain can read or change nothing.
 */
package com.tds.twapper.ui.web

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Looper

import com.tds.twapper.TestApp
import com.tds.twapper.TestApp.prefs
import com.tds.twapper.TestApp.store

import java.net.InetAddress

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {

    @Test
    fun givesTheDeviceInfo() {
        val app = RuntimeEnvironment.getApplication()
        // The broadcast is sticky, so the bridge can read it later; level 30 of scale 200 is
        // expected as 30 * 100 / 200 = 15 percent.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200))
        val wifi = ShadowWifiInfo.newInstance()
        // The bridge must report this address as the dotted text 10.1.2.3.
        shadowOf(wifi).setInetAddress(InetAddress.getByAddress(byteArrayOf(10, 1, 2, 3)))
        shadowOf(wifi).setMacAddress("AA:BB:CC:DD:EE:FF")
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifi)

        val bridge = TestApp.openKiosk("https://kiosk.test/").bridge

        assertEquals(15, bridge.getBatteryPercent())
        assertEquals("Android ${Build.VERSION.RELEASE}", bridge.getAndroidVersion())
        assertEquals("Twapper 5.0.11", bridge.getTwapperVersion())
        assertEquals(Build.MODEL, bridge.getDeviceType())
        assertEquals("10.1.2.3", bridge.getIpAddress())
        assertEquals("AA:BB:CC:DD:EE:FF", bridge.getMacAddress())
        assertEquals(Build.SERIAL, bridge.getDeviceId())
        assertEquals("landscape", bridge.getOrientation())
    }

    @Test
    fun batteryWithoutStatusOrLevelGivesMinusOne() {
        val bridge = TestApp.openKiosk("https://kiosk.test/").bridge
        // No battery broadcast has been sent in this test, so there is no level to read.
        assertEquals(-1, bridge.getBatteryPercent())

        // A scale without a level must still give -1 rather than a percentage.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_SCALE, 50))
        assertEquals(-1, bridge.getBatteryPercent())
    }

    @Test
    fun keepsValuesInTheStore() {
        store("account" to "ann@kiosk.test")
        val bridge = TestApp.openKiosk("https://kiosk.test/").bridge

        bridge.store("cart", "3 items")
        bridge.setCurrentUrl("https://kiosk.test/next")
        bridge.setPublicIpUrl("https://ip.test/")

        assertEquals("3 items", bridge.getFromStore("cart"))
        // A key that was never stored reads as an empty string, not null.
        assertEquals("", bridge.getFromStore("missing"))
        assertEquals("ann@kiosk.test", bridge.getLoggedInUser())
        // setCurrentUrl also rewrites the stored kiosk URL, which is the one the setup screen
        // opens next time.
        assertEquals("https://kiosk.test/next", prefs.getString("kiosk_url", ""))
        assertEquals("https://kiosk.test/next", bridge.getCurrentUrl())
        assertEquals("https://ip.test/", bridge.getPublicIpUrl())
    }

    @Test
    fun aPageOutsideTheKioskDomainReachesNoStoredValue() {
        store("password" to "secret")
        val kiosk = TestApp.openKiosk("https://kiosk.test/")
        // The kiosk page follows a link to another site, which then loads.
        shadowOf(kiosk.webView).performSuccessfulPageLoadClientCallbacks()
        kiosk.webView.webViewClient.shouldOverrideUrlLoading(kiosk.webView, "https://other.test/")
        // Runs any work the navigation posted to the main thread before the bridge is called.
        shadowOf(Looper.getMainLooper()).idle()

        // The password is stored, yet the foreign page gets an empty string.
        assertEquals("", kiosk.bridge.getFromStore("password"))
        kiosk.bridge.setCurrentUrl("https://other.test/")
        kiosk.bridge.setRotation("portrait")
        kiosk.bridge.hardRestart()
        // setCurrentUrl, setRotation and hardRestart were all ignored: the URL, the orientation
        // key and the activity are unchanged.
        assertEquals("https://kiosk.test/", prefs.getString("kiosk_url", ""))
        assertEquals("", prefs.getString("orientation", ""))
        assertFalse(kiosk.activity.isFinishing)
    }
}
