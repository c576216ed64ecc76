/*
 * Dagger module for the setup screen: it provides the NetworkingHelper object and builds one
 * SetupViewModel from the preferences and networking helpers, both singleton-scoped in the
 * component.
 */
package com.tds.twapper.ui.setup

import com.tds.twapper.helper.NetworkingHelper
import com.tds.twapper.helper.PreferencesHelper

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class SetupActivityModule {

    @Provides
    @Singleton
    internal fun networkingHelper(): NetworkingHelper = NetworkingHelper

    @Provides
    @Singleton
    internal fun setupViewModel(
            preferencesHelper: PreferencesHelper,
            networkingHelper: NetworkingHelper
    ): SetupViewModel = SetupViewModel(preferencesHelper, networkingHelper)
}
