/*
 * Supplies a NetworkingHelper by asking a SetupActivityModule for one each time get() is called.
 * The constructor and create only store the module. The work happens in the static proxy method,
 * which get() reaches through provideInstance.
 */
package com.tds.twapper.ui.setup;

import com.tds.twapper.helper.NetworkingHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SetupActivityModule_NetworkingHelper$app_liveReleaseFactory implements Factory<NetworkingHelper> {
  private final SetupActivityModule module;

  public SetupActivityModule_NetworkingHelper$app_liveReleaseFactory(SetupActivityModule module) {
    this.module = module;
  }

  @Override
  public NetworkingHelper get() {
    return provideInstance(module);
  }

  public static NetworkingHelper provideInstance(SetupActivityModule module) {
    return proxyNetworkingHelper$app_liveRelease(module);
  }

  public static SetupActivityModule_NetworkingHelper$app_liveReleaseFactory create(
      SetupActivityModule module) {
    return new SetupActivityModule_NetworkingHelper$app_liveReleaseFactory(module);
  }

  /**
   * Rejects a null from the module method instead of passing it on. Dagger's checkNotNull throws a
   * NullPointerException carrying the given message.
   */
  public static NetworkingHelper proxyNetworkingHelper$app_liveRelease(SetupActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.networkingHelper$app_liveRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
