/*
 * Supplies a PermissionsHelper by calling the module's permissionsManager with the TdsApplication
 * resolved from the context provider. Each get repeats both the lookup and the module call, with
 * no caching here. The component uses this factory only as an input to the location helper; for
 * the setup screen it calls the static proxyPermissionsManager directly. If the module returns
 * null, a NullPointerException with the message below is thrown.
 */
package com.tds.twapper.dagger;

import com.tds.twapper.TdsApplication;
import com.tds.twapper.helper.PermissionsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_PermissionsManagerFactory implements Factory<PermissionsHelper> {
  private final ApplicationModule module;

  private final Provider<TdsApplication> contextProvider;

  public ApplicationModule_PermissionsManagerFactory(ApplicationModule module,
      Provider<TdsApplication> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionsHelper get() {
    return provideInstance(module, contextProvider);
  }

  public static PermissionsHelper provideInstance(ApplicationModule module,
      Provider<TdsApplication> contextProvider) {
    return proxyPermissionsManager(module, contextProvider.get());
  }

  public static ApplicationModule_PermissionsManagerFactory create(ApplicationModule module,
      Provider<TdsApplication> contextProvider) {
    return new ApplicationModule_PermissionsManagerFactory(module, contextProvider);
  }

  public static PermissionsHelper proxyPermissionsManager(ApplicationModule instance,
      TdsApplication context) {
    return Preconditions.checkNotNull(
        instance.permissionsManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
