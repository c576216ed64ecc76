/*
 * Fills the viewModel and permissionManager fields of a SetupActivity that already exists, taking
 * each value from its provider. injectMembers sets the view model first and the permission helper
 * second. The static inject methods write the fields directly, so those fields cannot be private
 * and must be visible within this package.
 */
package com.tds.twapper.ui.setup;

import com.tds.twapper.helper.PermissionsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetupActivity_MembersInjector implements MembersInjector<SetupActivity> {
  private final Provider<SetupViewModel> viewModelProvider;

  private final Provider<PermissionsHelper> permissionManagerProvider;

  public SetupActivity_MembersInjector(Provider<SetupViewModel> viewModelProvider,
      Provider<PermissionsHelper> permissionManagerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.permissionManagerProvider = permissionManagerProvider;
  }

  public static MembersInjector<SetupActivity> create(
      Provider<SetupViewModel> viewModelProvider,
      Provider<PermissionsHelper> permissionManagerProvider) {
    return new SetupActivity_MembersInjector(viewModelProvider, permissionManagerProvider);
  }

  @Override
  public void injectMembers(SetupActivity instance) {
    // Each call asks both providers again, so injecting the same activity twice replaces both
    // fields with whatever the providers return at that moment.
    injectViewModel(instance, viewModelProvider.get());
    injectPermissionManager(instance, permissionManagerProvider.get());
  }

  public static void injectViewModel(SetupActivity instance, SetupViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectPermissionManager(SetupActivity instance,
      PermissionsHelper permissionManager) {
    instance.permissionManager = permissionManager;
  }
}
