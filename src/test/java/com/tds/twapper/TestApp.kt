package com.tds.twapper

import android.content.Context
import android.webkit.WebView

import com.tds.twapper.helper.PreferencesHelper
import com.tds.twapper.ui.setup.SetupActivity
import com.tds.twapper.ui.web.WebViewActivity
import com.tds.twapper.ui.web.WebViewModel

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the tests share: the app's prefs, and the kiosk as the setup screen opens it.
 */
object TestApp {

    /**
     * Each read gives a new helper over the file the app itself uses, so tests see the app's
     * writes.
     */
    val prefs: PreferencesHelper
        get() = PreferencesHelper(RuntimeEnvironment.getApplication()
                .getSharedPreferences(PreferencesHelper.NAME, Context.MODE_PRIVATE))

    fun store(vararg entries: Pair<String, String>) = entries.forEach { prefs.putString(it.first, it.second) }

    /**
     * Starts the app with [kioskUrl] stored, so that the setup screen opens the kiosk at once.
     */
    fun openKiosk(kioskUrl: String) = Kiosk(kioskUrl)

    class Kiosk(kioskUrl: String) {
        val setup: SetupActivity
        val requestCode: Int
        val activity: WebViewActivity

        init {
            // The URL is stored before launch, because SetupActivity opens the kiosk only during
            // onCreate.
            store("kiosk_url" to kioskUrl)
            setup = Start.launch() as SetupActivity
            // This is the intent SetupActivity started. Robolectric does not start it, so the
            // kiosk is built by hand from it.
            val request = shadowOf(setup).nextStartedActivityForResult
            requestCode = request.requestCode
            activity = Robolectric.buildActivity(WebViewActivity::class.java, request.intent).setup().get()
            // The kiosk page starts loading, as a WebView reports it before the page's script runs.
            webView.webViewClient.onPageStarted(webView, shadowOf(webView).lastLoadedUrl, null)
        }

        val webView: WebView get() = activity.findViewById(R.id.webView)

        val bridge get() = shadowOf(webView).getJavascriptInterface("Twapper") as WebViewModel
    }
}
