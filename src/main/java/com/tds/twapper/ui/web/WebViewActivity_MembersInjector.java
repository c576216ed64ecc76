/*
 * Sets the viewModel field of an existing WebViewActivity from a WebViewModel provider.
 * injectMembers asks the provider again on each call, and injectViewModel writes the field
 * directly, so that field needs package access.
 */
package com.tds.twapper.ui.web;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewActivity_MembersInjector implements MembersInjector<WebViewActivity> {
  private final Provider<WebViewModel> viewModelProvider;

  public WebViewActivity_MembersInjector(Provider<WebViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<WebViewActivity> create(
      Provider<WebViewModel> viewModelProvider) {
    return new WebViewActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(WebViewActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(WebViewActivity instance, WebViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
