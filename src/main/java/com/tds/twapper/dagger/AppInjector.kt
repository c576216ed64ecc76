/*
 * Builds the application component with the app bound into it, then injects the app's fields.
 */
package com.tds.twapper.dagger

import com.tds.twapper.TdsApplication

object AppInjector {

  fun init(tdsApplication: TdsApplication) {
    DaggerApplicationComponent.builder()
            .application(tdsApplication)
            .build()
            .inject(tdsApplication)
  }
}
