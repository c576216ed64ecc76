/*
 * Supplies SharedPreferences by passing the TdsApplication from the application provider into the
 * module's preferences method. This factory caches nothing itself. The component wraps it with
 * DoubleCheck.provider, so the module is asked once and every later caller, including the
 * preferences helper factory, gets the same SharedPreferences object. If the module returns null,
 * a NullPointerException with the message below is thrown.
 */
package com.tds.twapper.dagger;

import android.content.SharedPreferences;

import com.tds.twapper.TdsApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_PreferencesFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  private final Provider<TdsApplication> applicationProvider;

  public ApplicationModule_PreferencesFactory(ApplicationModule module,
      Provider<TdsApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, applicationProvider);
  }

  public static SharedPreferences provideInstance(ApplicationModule module,
      Provider<TdsApplication> applicationProvider) {
    return proxyPreferences(module, applicationProvider.get());
  }

  public static ApplicationModule_PreferencesFactory create(ApplicationModule module,
      Provider<TdsApplication> applicationProvider) {
    return new ApplicationModule_PreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences proxyPreferences(ApplicationModule instance,
      TdsApplication application) {
    return Preconditions.checkNotNull(
        instance.preferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
