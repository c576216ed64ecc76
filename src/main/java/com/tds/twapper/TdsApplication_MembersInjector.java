/*
 * Dagger members injector for TdsApplication: create wraps a provider, and injectMembers asks that
 * provider for one DispatchingAndroidInjector<Activity> on each call and passes it to the static
 * setter, which writes the application's field directly.
 */
package com.tds.twapper;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Assigns the application's activity injector field; the field must stay non-private for the
 * direct write.
 */
public final class TdsApplication_MembersInjector implements MembersInjector<TdsApplication> {
  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider;

  public TdsApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider) {
    this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
  }

  public static MembersInjector<TdsApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider) {
    return new TdsApplication_MembersInjector(dispatchingActivityInjectorProvider);
  }

  @Override
  public void injectMembers(TdsApplication instance) {
    // The provider is asked again on every injection, so whether repeated calls get the same
    // injector depends on how that provider is scoped.
    injectDispatchingActivityInjector(instance, dispatchingActivityInjectorProvider.get());
  }

  public static void injectDispatchingActivityInjector(TdsApplication instance,
      DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {
    instance.dispatchingActivityInjector = dispatchingActivityInjector;
  }
}
