package stubs

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for Google Play services' fused location host, which does not exist under Robolectric: a
 * shadow of FusedLocationProviderClient (registered in robolectric.properties) that serves what
 * Android's own LocationManager reports for GPS. Feed it with ShadowLocationManager.simulateLocation.
 * Only the members that LocationRetriever calls.
 */
@Implements(FusedLocationProviderClient::class)
class ShadowFusedLocationProviderClient {

    private val locationManager
        get() = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Implementation
    fun getLastLocation(): Task<Location?> =
            Tasks.forResult(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER))

    @Implementation
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void?> {
        // Only the request's interval is used here; the real client also honours the request's
        // priority.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f,
                { location: Location -> callback.onLocationResult(LocationResult.create(listOf(location))) },
                looper ?: Looper.myLooper())
        return Tasks.forResult(null)
    }
}
