/*
 * Dagger component that joins the Android injection, activity builder and app modules. Its builder
 * takes the Application as a bound instance, and inject fills TdsApplication's members.
 */
package com.tds.twapper.dagger

import android.app.Application

import com.tds.twapper.TdsApplication

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule

@ApplicationScope
@Component(modules = arrayOf(
        AndroidInjectionModule::class,
        BuildersModule::class,
        ApplicationModule::class)
)
interface ApplicationComponent {

  @Component.Builder
  interface Builder {

    @BindsInstance
    fun application(application: Application): Builder

    fun build(): ApplicationComponent
  }

  fun inject(app: TdsApplication)
}
