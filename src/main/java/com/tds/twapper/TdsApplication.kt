/*
 * Application entry point that stores itself in a static instance, plants a debug Timber tree and
 * then builds the Dagger graph. That graph fills the activity injector that Android asks for on
 * each activity.
 */
package com.tds.twapper

import android.app.Activity
import android.app.Application

import com.tds.twapper.dagger.AppInjector

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector

import javax.inject.Inject

import timber.log.Timber

class TdsApplication : Application(), HasActivityInjector {

  @Inject lateinit var dispatchingActivityInjector: DispatchingAndroidInjector<Activity>

  override fun onCreate() {
    super.onCreate()
    // Has to be set before AppInjector.init, because ApplicationModule reads instance with !!.
    instance = this

    Timber.plant(Timber.DebugTree())
    AppInjector.init(this)
  }

  override fun activityInjector(): AndroidInjector<Activity>? {
    return dispatchingActivityInjector
  }

  companion object {
    var instance : TdsApplication? = null
      private set
  }
}
