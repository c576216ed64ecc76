/*
 * Supplies the TdsApplication by asking the given ApplicationModule for it on each get, with no
 * caching here. If the module's application() returns null, checkNotNull throws a
 * NullPointerException carrying the message below.
 */
package com.tds.twapper.dagger;

import com.tds.twapper.TdsApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ApplicationFactory implements Factory<TdsApplication> {
  private final ApplicationModule module;

  public ApplicationModule_ApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public TdsApplication get() {
    return provideInstance(module);
  }

  public static TdsApplication provideInstance(ApplicationModule module) {
    return proxyApplication(module);
  }

  public static ApplicationModule_ApplicationFactory create(ApplicationModule module) {
    return new ApplicationModule_ApplicationFactory(module);
  }

  /**
   * Static, so the component can get the application directly, as getPermissionsHelper does,
   * without creating a factory object.
   */
  public static TdsApplication proxyApplication(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.application(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
