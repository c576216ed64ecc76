/*
 * Creates a SetupViewModel by calling its constructor with a PreferencesHelper and a
 * NetworkingHelper, rather than going through SetupActivityModule as the module-based factory
 * does. get() resolves both providers on every call and builds a new view model each time. It has
 * no null check, since a constructor cannot return null.
 */
package com.tds.twapper.ui.setup;

import com.tds.twapper.helper.NetworkingHelper;
import com.tds.twapper.helper.PreferencesHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetupViewModel_Factory implements Factory<SetupViewModel> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<NetworkingHelper> networkingHelperProvider;

  public SetupViewModel_Factory(Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<NetworkingHelper> networkingHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.networkingHelperProvider = networkingHelperProvider;
  }

  @Override
  public SetupViewModel get() {
    return provideInstance(preferencesHelperProvider, networkingHelperProvider);
  }

  public static SetupViewModel provideInstance(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<NetworkingHelper> networkingHelperProvider) {
    return new SetupViewModel(preferencesHelperProvider.get(), networkingHelperProvider.get());
  }

  public static SetupViewModel_Factory create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<NetworkingHelper> networkingHelperProvider) {
    return new SetupViewModel_Factory(preferencesHelperProvider, networkingHelperProvider);
  }

  /**
   * Takes helpers the caller already holds and builds the view model from them without touching
   * any provider.
   */
  public static SetupViewModel newSetupViewModel(PreferencesHelper preferencesHelper,
      NetworkingHelper networkingHelper) {
    return new SetupViewModel(preferencesHelper, networkingHelper);
  }
}
