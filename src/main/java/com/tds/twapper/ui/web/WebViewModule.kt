/*
 * Supplies Dagger with one singleton WebViewModel built from the application, location retriever
 * and preferences helper, so every injection shares that instance and its location subscription.
 */
package com.tds.twapper.ui.web

import com.tds.twapper.TdsApplication
import com.tds.twapper.helper.LocationRetriever
import com.tds.twapper.helper.PreferencesHelper

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class WebViewModule {

    @Provides
    @Singleton
    internal fun webViewModel(
            tdsApplication: TdsApplication,
            locationRetriever: LocationRetriever,
            preferencesHelper: PreferencesHelper
    ): WebViewModel = WebViewModel(tdsApplication, locationRetriever, preferencesHelper )
}
