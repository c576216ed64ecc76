/*
 * Provides the LocationRetriever by handing a location client and a PermissionsHelper, each taken
 * from its own provider, to the module's locationHelper method. get delegates to the static
 * provideInstance, which resolves both providers and passes the values to proxyLocationHelper. If
 * the module returns null, checkNotNull throws a NullPointerException. Nothing is cached here; the
 * component wraps this factory in DoubleCheck, so a single LocationRetriever is kept there.
 */
package com.tds.twapper.dagger;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.tds.twapper.helper.LocationRetriever;
import com.tds.twapper.helper.PermissionsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_LocationHelperFactory implements Factory<LocationRetriever> {
  private final ApplicationModule module;

  private final Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider;

  private final Provider<PermissionsHelper> permissionsHelperProvider;

  public ApplicationModule_LocationHelperFactory(ApplicationModule module,
      Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider,
      Provider<PermissionsHelper> permissionsHelperProvider) {
    this.module = module;
    this.fusedLocationProviderClientProvider = fusedLocationProviderClientProvider;
    this.permissionsHelperProvider = permissionsHelperProvider;
  }

  @Override
  public LocationRetriever get() {
    return provideInstance(module, fusedLocationProviderClientProvider, permissionsHelperProvider);
  }

  public static LocationRetriever provideInstance(ApplicationModule module,
      Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider,
      Provider<PermissionsHelper> permissionsHelperProvider) {
    // Both providers are resolved on each call, the client first and then the helper. Each
    // uncached call therefore asks the fused location and permissions factories to call the module
    // again.
    return proxyLocationHelper(module, fusedLocationProviderClientProvider.get(), permissionsHelperProvider.get());
  }

  public static ApplicationModule_LocationHelperFactory create(ApplicationModule module,
      Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider,
      Provider<PermissionsHelper> permissionsHelperProvider) {
    return new ApplicationModule_LocationHelperFactory(module, fusedLocationProviderClientProvider, permissionsHelperProvider);
  }

  public static LocationRetriever proxyLocationHelper(ApplicationModule instance,
      FusedLocationProviderClient locationClient, PermissionsHelper permissionsHelper) {
    return Preconditions.checkNotNull(
        instance.locationHelper(locationClient, permissionsHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
