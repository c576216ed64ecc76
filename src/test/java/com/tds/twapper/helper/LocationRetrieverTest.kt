/*
 * Checks the location that the kiosk bridge reports. Readings are fed through Robolectric's
 * LocationManager, which the fused location shadow serves from, and are read back as strings
 * through getGpsLatitude and getGpsLongitude.
 */
package com.tds.twapper.helper

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper

import com.tds.twapper.TestApp

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationRetrieverTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Pushes a GPS reading stamped with the current time, then idles the main looper so listeners
     * registered on it receive the reading before the caller checks.
     */
    private fun feed(latitude: Double, longitude: Double) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pageGetsTheLastKnownLocationThenEachUpdate() {
        // Location alone is enough, whatever the camera and storage permissions are.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Because this reading is fed before the kiosk opens, it can reach the bridge only as the
        // last known location.
        feed(52.5, 13.25)
        val bridge = TestApp.openKiosk("https://kiosk.test/").bridge
        // Runs pending main-thread work so that the last-location result is handled before the
        // values are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("52.5", "13.25"), listOf(bridge.getGpsLatitude(), bridge.getGpsLongitude()))

        feed(-33.75, 151.0)
        // Doubles come back in Kotlin's toString form, so 151 reads as "151.0".
        assertEquals(listOf("-33.75", "151.0"), listOf(bridge.getGpsLatitude(), bridge.getGpsLongitude()))
    }

    @Test
    fun withoutPermissionsNoLocationIsStored() {
        feed(52.5, 13.25)
        val bridge = TestApp.openKiosk("https://kiosk.test/").bridge
        feed(-33.75, 151.0)
        // Without the location permission, neither reading is kept, and both values stay empty
        // strings.
        assertEquals(listOf("", ""), listOf(bridge.getGpsLatitude(), bridge.getGpsLongitude()))
    }
}
