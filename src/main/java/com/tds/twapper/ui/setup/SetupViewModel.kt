/*
 * Backs the setup screen: on creation it stores the default public-IP URL, starts an asynchronous
 * fetch of the public IP, loads saved settings from preferences into a private mutable state and
 * publishes a copy of that state through LiveData. The same state object is changed by preference
 * reloads and by the URL request result, and each publication sends a copy so observers never hold
 * the instance being mutated. Network calls run on the io scheduler, deliver on the main thread,
 * and are collected in one CompositeDisposable that is cleared with the ViewModel.
 * updatePreferences writes settings without refreshing the state or the view.
 */
package com.tds.twapper.ui.setup

import android.webkit.CookieManager
import android.webkit.WebStorage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tds.twapper.AppContract
import com.tds.twapper.helper.NetworkingHelper
import com.tds.twapper.helper.PreferencesHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

class SetupViewModel @Inject constructor(
    private val preferencesHelper: PreferencesHelper,
    private val networkingHelper: NetworkingHelper
) : ViewModel() {

    private val disposable = CompositeDisposable()
    val viewStateLiveData = MutableLiveData<SetupViewState>()
    /**
     * Working copy that is never exposed; observers only receive snapshots made by
     * updateViewState.
     */
    private val state = SetupViewState()

    fun onCreate() {
        setDefaultPublicIp()
        retrievePublicIp()
        updateStateFromPreferences()
        updateViewState()
    }

    fun onClearKioskData() {
        // Captured before the wipe below and written back afterwards, so it is the one saved
        // setting this method restores.
        val kioskUrl = preferencesHelper.getString(PreferencesHelper.KIOSK_URL, "")

        //Clear cookies
        val cookieManager: CookieManager = CookieManager.getInstance()
        // No completion callback is passed; flush pushes the cookie store's current contents to
        // persistent storage.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()

        //Clear local storage
        preferencesHelper.clear()
        WebStorage.getInstance().deleteAllData()

        //Restore default values
        setDefaultPublicIp()

        preferencesHelper.putString(PreferencesHelper.KIOSK_URL, kioskUrl)
        updateStateFromPreferences()
        updateViewState()
    }

    fun updatePreferences(
        kioskUrl: String,
        printerIp: String,
        username: String,
        password: String,
        printerType: String
    ) {
        preferencesHelper.apply {
            putString(PreferencesHelper.KIOSK_URL, kioskUrl)
            putString(PreferencesHelper.PRINTER_IP, printerIp)
            putString(PreferencesHelper.USERNAME, username)
            putString(PreferencesHelper.PASSWORD, password)
            putString(PreferencesHelper.PRINTER_TYPE, printerType)
        }
    }

    private fun updateStateFromPreferences() {
        state.apply {
            kioskUrl = preferencesHelper.getString(PreferencesHelper.KIOSK_URL, "")
            printerIp = preferencesHelper.getString(PreferencesHelper.PRINTER_IP, "")
            username = preferencesHelper.getString(PreferencesHelper.USERNAME, "")
            password = preferencesHelper.getString(PreferencesHelper.PASSWORD, "")
            printerType = preferencesHelper.getString(PreferencesHelper.PRINTER_TYPE, "")
        }

    }

    private fun retrievePublicIp() {
        // Only the first emitted value is saved; a failure is just logged and leaves the stored
        // public IP unchanged.
        disposable.add(networkingHelper.getUrlContent(AppContract.defaultPublicIpUrl)
            .take(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ip -> preferencesHelper.putString(PreferencesHelper.PUBLIC_IP_KEY, ip) },
                { error -> Timber.e(error.message) })
        )
    }

    private fun setDefaultPublicIp() {
        preferencesHelper.putString(PreferencesHelper.PUBLIC_IP_URL_KEY, AppContract.defaultPublicIpUrl)
    }

    private fun updateViewState() {
        // copy() is shallow, so urlsList is shared with the snapshot; this works because
        // requestUrls replaces the list instead of mutating it.
        viewStateLiveData.value = state.copy()
    }

    fun requestUrls(code: String) {
        // Only urlsList changes here; the other fields keep their last loaded values, and on error
        // nothing is published.
        disposable.add(networkingHelper
            .requestUrls(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ urlsList ->
                state.urlsList = urlsList
                updateViewState()
            },
                { error ->
                    Timber.e(error)
                })
        )
    }

    override fun onCleared() {
        // Disposing pending subscriptions stops their callbacks from touching preferences or state
        // after the ViewModel is gone.
        disposable.clear()
        super.onCleared()
    }
}
