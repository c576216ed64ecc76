/*
 * Drives SetupActivity through Start.launch and TestApp against the app's real shared preferences.
 * It covers stored settings shown on launch, saving, clearing kiosk data, the permission request,
 * reload results from the kiosk, URL lookup by code and the public IP. waitFor polls the main
 * looper so that results posted from background work reach the screen.
 */
package com.tds.twapper.ui.setup

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView

import com.tds.twapper.R
import com.tds.twapper.Start
import com.tds.twapper.TestApp
import com.tds.twapper.TestApp.prefs
import com.tds.twapper.TestApp.store
import com.tds.twapper.helper.PermissionsHelper
import com.tds.twapper.ui.web.WebViewActivity

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SetupActivityTest {

    /**
     * Same order as the values the tests use and the preference keys they compare against.
     */
    private val fields = listOf(R.id.kioskUrl, R.id.printerIp, R.id.username, R.id.password, R.id.printerType)

    private fun SetupActivity.texts() = fields.map { findViewById<EditText>(it).text.toString() }

    /**
     * Takes the next start-for-result that Robolectric recorded, so each call sees a newer start,
     * or null if there is none.
     */
    private fun SetupActivity.startedActivity() = shadowOf(this).nextStartedActivityForResult?.intent?.component?.className

    @Test
    fun showsStoredSettingsAndOpensTheKioskForAStoredUrl() {
        store("kiosk_url" to "https://kiosk.test/", "printer_ip" to "printer.test", "username" to "ann",
                "password" to "secret", "printer_type" to "tcp")

        val setup = Start.launch() as SetupActivity

        assertEquals(listOf("https://kiosk.test/", "printer.test", "ann", "secret", "tcp"), setup.texts())
        // A stored non-empty kiosk URL makes onCreate open the kiosk without any click.
        assertEquals(WebViewActivity::class.java.name, setup.startedActivity())
    }

    @Test
    fun saveStoresTheFieldsAndStartsTheKiosk() {
        val setup = Start.launch() as SetupActivity
        // With nothing stored, launch must not start the kiosk.
        assertNull(setup.startedActivity())

        val values = listOf("https://kiosk.test/", "printer.test", "ann", "secret", "bt")
        fields.zip(values).forEach { (id, value) -> setup.findViewById<EditText>(id).setText(value) }
        setup.findViewById<View>(R.id.start).performClick()

        assertEquals(values, listOf("kiosk_url", "printer_ip", "username", "password", "printer_type")
                .map { prefs.getString(it, "") })
        assertEquals(WebViewActivity::class.java.name, setup.startedActivity())
    }

    @Test
    fun clearKioskDataKeepsOnlyTheKioskUrl() {
        store("printer_ip" to "printer.test", "username" to "ann", "account" to "ann@kiosk.test")
        val setup = Start.launch() as SetupActivity
        // The URL is stored after launch, so the kept URL must come from the preferences at
        // clearing time, and the field must show it.
        store("kiosk_url" to "https://kiosk.test/")

        setup.findViewById<View>(R.id.clearKioskData).performClick()

        assertEquals(listOf("https://kiosk.test/", "", "", ""),
                listOf("kiosk_url", "printer_ip", "username", "account").map { prefs.getString(it, "") })
        assertEquals(listOf("https://kiosk.test/", "", "", "", ""), setup.texts())
    }

    @Test
    fun asksForThePermissionsUnlessAllAreGranted() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // copyOf(2) takes only the first two permissions; requireNoNulls would throw if the list
        // had fewer.
        app.grantPermissions(*PermissionsHelper.requestedPermissions.copyOf(2).requireNoNulls())
        val partlyGranted = Start.launch()
        // A partial grant still requests the whole list, not just the missing permissions.
        assertArrayEquals(PermissionsHelper.requestedPermissions,
                shadowOf(partlyGranted).lastRequestedPermission.requestedPermissions)

        app.grantPermissions(*PermissionsHelper.requestedPermissions)
        assertNull(shadowOf(Start.launch()).lastRequestedPermission)
    }

    @Test
    fun kioskReloadOpensTheKioskAgainAndHardReloadClearsKioskDataFirst() {
        val kiosk = TestApp.openKiosk("https://kiosk.test/")
        store("username" to "ann")
        // restart asks for a plain reload, so the stored username must survive it.
        kiosk.bridge.restart()
        reportResult(kiosk)
        assertEquals("ann", prefs.getString("username", ""))
        assertEquals(WebViewActivity::class.java.name, kiosk.setup.startedActivity())

        // hardRestart makes SetupActivity clear kiosk data before reopening the kiosk, but the
        // kiosk URL stays.
        kiosk.bridge.hardRestart()
        reportResult(kiosk)
        assertEquals("", prefs.getString("username", ""))
        assertEquals("https://kiosk.test/", prefs.getString("kiosk_url", ""))
        assertEquals(WebViewActivity::class.java.name, kiosk.setup.startedActivity())
    }

    @Test
    fun requestsKioskUrlsByCodeAndFillsTheKioskUrlWithTheOneChosen() {
        val setup = Start.launch() as SetupActivity
        val list = setup.findViewById<ListView>(R.id.urlsList)
        // Answers arrive asynchronously, so waitFor polls until the list has the expected size.
        requestUrls(setup, "store42") { list.adapter?.count == 1 }
        requestUrls(setup, "demo") { list.adapter.count == 2 }
        // An unknown code never satisfies the wait, so it runs the full 2 s, and the list must
        // keep its two earlier entries.
        requestUrls(setup, "unknown") { false }
        assertEquals(2, list.adapter.count)

        // Position 1 is the second URL from the demo answer.
        shadowOf(list).performItemClick(1)
        assertEquals("https://kiosk.test/kiosksuite/static/index.html?lane=2",
                setup.findViewById<EditText>(R.id.kioskUrl).text.toString())
    }

    private fun requestUrls(setup: SetupActivity, code: String, answered: () -> Boolean) {
        setup.findViewById<EditText>(R.id.code).setText(code)
        setup.findViewById<View>(R.id.requestUrls).performClick()
        // waitFor does not fail on timeout; the caller's assertions catch a missing answer.
        waitFor(2000, answered)
    }

    @Test
    fun storesThePublicIpThatTheServerSawForThePage() {
        val bridge = TestApp.openKiosk("https://kiosk.test/").bridge
        waitFor(10000) { prefs.getString("publicIp", "").isNotEmpty() }
        // The trailing newline is part of the expected value, so getPublicIp returns the stored
        // text untrimmed.
        assertEquals("127.0.0.1\n", bridge.getPublicIp())
    }

    private fun waitFor(millis: Long, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        // The condition is checked first, so one that is already true returns at once; each round
        // sleeps 20 ms and runs posted main-looper work, such as LiveData values posted from other
        // threads.
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun reportResult(kiosk: TestApp.Kiosk) {
        val result = shadowOf(kiosk.activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // Hands the kiosk's result to the setup screen under the request code it was started with,
        // as the system would.
        shadowOf(kiosk.setup).callOnActivityResult(kiosk.requestCode, result.resultCode, result.resultIntent)
    }
}
