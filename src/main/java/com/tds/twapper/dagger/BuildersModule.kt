/*
 * Declares Dagger-generated injectors for the setup and web view activities, each with its own
 * module. The component's AndroidInjectionModule gathers them into the dispatching injector that
 * TdsApplication returns.
 */
package com.tds.twapper.dagger

import com.tds.twapper.ui.setup.SetupActivity
import com.tds.twapper.ui.setup.SetupActivityModule
import com.tds.twapper.ui.web.WebViewActivity
import com.tds.twapper.ui.web.WebViewModule

import dagger.Module
import dagger.android.ContributesAndroidInjector

import javax.inject.Singleton

@Module
abstract class BuildersModule {

  /**
   * Generates an [AndroidInjector] for the [SetupActivity].
   */
  @ContributesAndroidInjector(modules = [(SetupActivityModule::class)])
  @Singleton
  internal abstract fun setupActivity(): SetupActivity

  /**
   * Same pattern as setupActivity, but supplies the WebViewModule bindings.
   */
  @ContributesAndroidInjector(modules = [(WebViewModule::class)])
  @Singleton
  internal abstract fun webViewActivity(): WebViewActivity
}
