/*
 * Wraps the SharedPreferences from its provider in a PreferencesHelper by calling the module's
 * preferencesHelper method. The component does not cache this factory, so every get asks the
 * module again. The SharedPreferences it passes in comes from a cached provider and is the same
 * object each time. The setup and web view models both receive this factory as a provider. A null
 * result throws a NullPointerException with the message below.
 */
package com.tds.twapper.dagger;

import android.content.SharedPreferences;

import com.tds.twapper.helper.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_PreferencesHelperFactory implements Factory<PreferencesHelper> {
  private final ApplicationModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ApplicationModule_PreferencesHelperFactory(ApplicationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PreferencesHelper get() {
    return provideInstance(module, sharedPreferencesProvider);
  }

  public static PreferencesHelper provideInstance(ApplicationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return proxyPreferencesHelper(module, sharedPreferencesProvider.get());
  }

  public static ApplicationModule_PreferencesHelperFactory create(ApplicationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ApplicationModule_PreferencesHelperFactory(module, sharedPreferencesProvider);
  }

  public static PreferencesHelper proxyPreferencesHelper(ApplicationModule instance,
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        instance.preferencesHelper(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
