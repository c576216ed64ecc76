/*
 * Builds a SetupViewModel through SetupActivityModule, feeding it a PreferencesHelper and a
 * NetworkingHelper drawn from their providers. get() passes the stored module and providers to
 * provideInstance, which resolves both dependencies and hands them to the proxy method. The proxy
 * calls the module and refuses a null result. Nothing is cached here, so each get() calls the
 * module again with freshly requested dependencies.
 */
package com.tds.twapper.ui.setup;

import com.tds.twapper.helper.NetworkingHelper;
import com.tds.twapper.helper.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SetupActivityModule_SetupViewModel$app_liveReleaseFactory implements Factory<SetupViewModel> {
  private final SetupActivityModule module;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<NetworkingHelper> networkingHelperProvider;

  public SetupActivityModule_SetupViewModel$app_liveReleaseFactory(SetupActivityModule module,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<NetworkingHelper> networkingHelperProvider) {
    this.module = module;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.networkingHelperProvider = networkingHelperProvider;
  }

  @Override
  public SetupViewModel get() {
    return provideInstance(module, preferencesHelperProvider, networkingHelperProvider);
  }

  public static SetupViewModel provideInstance(SetupActivityModule module,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<NetworkingHelper> networkingHelperProvider) {
    // The providers are queried in argument order, preferences first, so an exception while
    // getting the preferences helper stops before the networking helper is requested.
    return proxySetupViewModel$app_liveRelease(module, preferencesHelperProvider.get(), networkingHelperProvider.get());
  }

  public static SetupActivityModule_SetupViewModel$app_liveReleaseFactory create(
      SetupActivityModule module, Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<NetworkingHelper> networkingHelperProvider) {
    return new SetupActivityModule_SetupViewModel$app_liveReleaseFactory(module, preferencesHelperProvider, networkingHelperProvider);
  }

  /**
   * Can be called directly with helpers the caller already holds when no providers are at hand.
   * The null check on the module's result still applies.
   */
  public static SetupViewModel proxySetupViewModel$app_liveRelease(SetupActivityModule instance,
      PreferencesHelper preferencesHelper, NetworkingHelper networkingHelper) {
    return Preconditions.checkNotNull(
        instance.setupViewModel$app_liveRelease(preferencesHelper, networkingHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
