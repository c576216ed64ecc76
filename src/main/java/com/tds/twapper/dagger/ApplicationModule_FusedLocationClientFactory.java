/*
 * Builds a FusedLocationProviderClient from the ApplicationModule, passing in the TdsApplication
 * taken from the context provider. Each get resolves that provider and calls the module again, so
 * nothing is cached at this level. If the module's fusedLocationClient returns null, checkNotNull
 * throws a NullPointerException with the message below.
 */
package com.tds.twapper.dagger;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.tds.twapper.TdsApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_FusedLocationClientFactory implements Factory<FusedLocationProviderClient> {
  private final ApplicationModule module;

  private final Provider<TdsApplication> contextProvider;

  public ApplicationModule_FusedLocationClientFactory(ApplicationModule module,
      Provider<TdsApplication> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FusedLocationProviderClient get() {
    return provideInstance(module, contextProvider);
  }

  public static FusedLocationProviderClient provideInstance(ApplicationModule module,
      Provider<TdsApplication> contextProvider) {
    // contextProvider.get() runs on every call, so the context is looked up again for each client
    // that is built, never stored in the factory.
    return proxyFusedLocationClient(module, contextProvider.get());
  }

  public static ApplicationModule_FusedLocationClientFactory create(ApplicationModule module,
      Provider<TdsApplication> contextProvider) {
    return new ApplicationModule_FusedLocationClientFactory(module, contextProvider);
  }

  public static FusedLocationProviderClient proxyFusedLocationClient(ApplicationModule instance,
      TdsApplication context) {
    return Preconditions.checkNotNull(
        instance.fusedLocationClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
