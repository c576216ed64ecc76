/*
 * Produces a WebViewModel by calling WebViewModule with three dependencies, each taken from its
 * own provider: the TdsApplication, a LocationRetriever and a PreferencesHelper. get() forwards
 * the stored module and providers to provideInstance, which resolves them in that order and passes
 * them to the proxy method. The proxy calls the module and throws if it returns null, so callers
 * of get() never receive null. The module is asked again on every get(), with no caching here.
 */
package com.tds.twapper.ui.web;

import com.tds.twapper.TdsApplication;
import com.tds.twapper.helper.LocationRetriever;
import com.tds.twapper.helper.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebViewModule_WebViewModel$app_liveReleaseFactory implements Factory<WebViewModel> {
  private final WebViewModule module;

  private final Provider<TdsApplication> tdsApplicationProvider;

  private final Provider<LocationRetriever> locationRetrieverProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public WebViewModule_WebViewModel$app_liveReleaseFactory(WebViewModule module,
      Provider<TdsApplication> tdsApplicationProvider,
      Provider<LocationRetriever> locationRetrieverProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.module = module;
    this.tdsApplicationProvider = tdsApplicationProvider;
    this.locationRetrieverProvider = locationRetrieverProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public WebViewModel get() {
    return provideInstance(module, tdsApplicationProvider, locationRetrieverProvider, preferencesHelperProvider);
  }

  public static WebViewModel provideInstance(WebViewModule module,
      Provider<TdsApplication> tdsApplicationProvider,
      Provider<LocationRetriever> locationRetrieverProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    // All three providers are called before the module is reached, so an exception from any of
    // them means the module method never runs.
    return proxyWebViewModel$app_liveRelease(module, tdsApplicationProvider.get(), locationRetrieverProvider.get(), preferencesHelperProvider.get());
  }

  public static WebViewModule_WebViewModel$app_liveReleaseFactory create(WebViewModule module,
      Provider<TdsApplication> tdsApplicationProvider,
      Provider<LocationRetriever> locationRetrieverProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new WebViewModule_WebViewModel$app_liveReleaseFactory(module, tdsApplicationProvider, locationRetrieverProvider, preferencesHelperProvider);
  }

  /**
   * Entry point for callers that already hold the three dependencies. It keeps the same null check
   * that get() relies on.
   */
  public static WebViewModel proxyWebViewModel$app_liveRelease(WebViewModule instance,
      TdsApplication tdsApplication, LocationRetriever locationRetriever,
      PreferencesHelper preferencesHelper) {
    return Preconditions.checkNotNull(
        instance.webViewModel$app_liveRelease(tdsApplication, locationRetriever, preferencesHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
