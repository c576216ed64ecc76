/*
 * Feeds device locations into one hot RxJava subject. init emits the last known fix once, if there
 * is one, then subscribes to periodic high-accuracy updates. The update callback pushes each
 * result's newest location into the same subject. Because it is a PublishSubject, a subscriber
 * only sees locations emitted after it subscribes. Every init call registers another update
 * callback.
 */
package com.tds.twapper.helper

import android.Manifest
import android.annotation.SuppressLint
import android.location.Location

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult

import io.reactivex.subjects.PublishSubject

import timber.log.Timber

@SuppressLint("MissingPermission")
class LocationRetriever(
        private val fusedLocationClient: FusedLocationProviderClient,
        private val permissionsHelper: PermissionsHelper) {

  val newLocationSubject: PublishSubject<Location> = PublishSubject.create()

  fun init() : PublishSubject<Location> {
    Timber.d("Init")

    // Without the location permission nothing is emitted, but the subject is still returned and
    // never completes.
    if(permissionsHelper.hasPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))) {
      // Runs asynchronously; a null result, which happens when no fix is cached, is logged instead
      // of emitted.
      fusedLocationClient.lastLocation
              .addOnSuccessListener { location ->
                if (location != null) {
                  newLocationSubject.onNext(location)
                  Timber.d("Last location found: $location")
                } else {
                  Timber.w("Location is null")
                }
              }

      // A null looper makes the callback run on the calling thread's looper.
      fusedLocationClient.requestLocationUpdates(createLocationRequest(), createLocationCallback(), null)
    } else {
      Timber.w("Has no permissions to access location")
    }

    return newLocationSubject
  }

  internal fun createLocationRequest() : LocationRequest =
          LocationRequest()
                  .apply {
                    // Asks for an update about every 10 s, but accepts one as often as every 5 s
                    // when fixes arrive faster.
                    interval = 10000
                    fastestInterval = 5000
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                  }

  internal fun createLocationCallback() : LocationCallback =
          object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
              super.onLocationResult(locationResult)

              Timber.d("Location callback ${locationResult?.lastLocation}")
              // Null results are ignored, and only the newest location of each batch is emitted.
              locationResult?.let {
                newLocationSubject.onNext(it.lastLocation)
              }
            }
          }
}
