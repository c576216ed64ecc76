/*
 * Provides the app-wide objects: the application from its static instance, private shared
 * preferences wrapped in PreferencesHelper, and a PermissionsHelper. It also combines the fused
 * location client with that helper into a LocationRetriever. None of the provide methods carries a
 * scope, so every injection builds a new object.
 */
package com.tds.twapper.dagger

import android.content.Context
import android.content.SharedPreferences

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.tds.twapper.TdsApplication
import com.tds.twapper.helper.LocationRetriever
import com.tds.twapper.helper.PermissionsHelper
import com.tds.twapper.helper.PreferencesHelper

import dagger.Module
import dagger.Provides

@Module
class ApplicationModule {

  /**
   * Throws if called before TdsApplication.onCreate has set instance.
   */
  @Provides
  fun application(): TdsApplication = TdsApplication.instance!!

  @Provides
  fun preferences(application: TdsApplication):SharedPreferences =
          application.getSharedPreferences(PreferencesHelper.NAME, Context.MODE_PRIVATE)

  @Provides
  fun preferencesHelper(sharedPreferences: SharedPreferences):PreferencesHelper =
          PreferencesHelper(sharedPreferences)

  @Provides
  fun permissionsManager(context: TdsApplication):PermissionsHelper =
          PermissionsHelper(context)

  @Provides
  fun fusedLocationClient(context: TdsApplication):FusedLocationProviderClient =
          LocationServices.getFusedLocationProviderClient(context)

  @Provides
  fun locationHelper(fusedLocationProviderClient: FusedLocationProviderClient, permissionsHelper: PermissionsHelper):LocationRetriever =
          LocationRetriever(fusedLocationClient = fusedLocationProviderClient, permissionsHelper = permissionsHelper)
}
