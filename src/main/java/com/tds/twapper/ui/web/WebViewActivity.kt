/*
 * Hosts a full-screen kiosk web page in a WebView and keeps the user inside it until an exit
 * gesture. onCreate injects the WebViewModel, applies the stored orientation, registers for
 * accelerometer events, wires the observer and the WebView, and then loads the stored kiosk URL.
 * The view model is exposed to page scripts as "Twapper". It also emits JSActionRequest values
 * through a live event, which either rotate the screen or finish the activity with a reload
 * result. Two exits, a long volume-down press and a strongly negative z-axis reading, clear the
 * stored URL before finishing.
 */
package com.tds.twapper.ui.web

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.HttpAuthHandler
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.tds.twapper.R
import com.tds.twapper.helper.PreferencesHelper

import dagger.android.AndroidInjection

import java.lang.reflect.Method

import javax.inject.Inject

import timber.log.Timber

class WebViewActivity : AppCompatActivity(), SensorEventListener {

    @Inject
    lateinit var viewModel: WebViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so viewModel is set before any line below reads it; reading an
        // unset lateinit field throws.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // "lock" is the fallback when no orientation is stored; setOrientation leaves the
        // orientation unchanged for strings it does not know.
        setOrientation(viewModel.getStringPref(PreferencesHelper.ORIENTATION_KEY, "lock"))
        setContentView(R.layout.activity_web_view)
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // onSensorChanged uses these updates to detect the exit tilt, and onDestroy unregisters
        // them.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)
        // Any change in system UI visibility, such as the user revealing the navigation bar,
        // reapplies the immersive flags.
        window.decorView.setOnSystemUiVisibilityChangeListener(object : View.OnSystemUiVisibilityChangeListener {
            override fun onSystemUiVisibilityChange(visibility: Int) {
                hideAndroidUi()
            }
        })
        // The observer, WebView clients and settings are all set before loadUrl, so the first page
        // load already runs under them.
        setUpObservers()
        setupWebView()
        setWebViewSettings()
        viewModel.setCookieManager()
        val url = viewModel.getStringPref(PreferencesHelper.KIOSK_URL)
        findViewById<WebView>(R.id.webView).loadUrl(url)
    }
    override fun onResume() {
        super.onResume()
        hideAndroidUi()
        // runFullScreen re-adds the lock-screen flags each time the activity returns to the
        // foreground.
        runFullScreen()
    }

    override fun onPause() {
        super.onPause()
        val am = application.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Pulls this task back to the front whenever the activity pauses, then schedules a status
        // bar collapse.
        am.moveTaskToFront(taskId, 0)
        collapseNow()
    }

    override fun onDestroy() {
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The sensor listener is removed before teardown so a late event cannot call exit() on a
        // finishing activity.
        sensorManager.unregisterListener(this)
        findViewById<WebView>(R.id.webView).destroy()
        super.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Back button is ignored
    }

    private fun setUpObservers() {
        // ROTATION applies whatever orientation string is stored at that moment, with no fallback,
        // so a missing value only logs.
        viewModel.actionRequestSingleLiveEvent.observe(this, Observer {
            when (it) {
                JSActionRequest.ROTATION -> setOrientation(viewModel.getStringPref(PreferencesHelper.ORIENTATION_KEY))
                JSActionRequest.RELOAD-> reload()
                JSActionRequest.HARD_RELOAD-> hardReload()
                null -> Timber.e("Web view action request is null. Not allowed state")
            }
        })
    }

    private fun setupWebView() {
        WebView.setWebContentsDebuggingEnabled(true)
        val webView = findViewById<WebView>(R.id.webView)
        webView.webChromeClient = object: WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                Timber.d("onPermissionRequest")
                // Permission requests are granted for every requested resource only when the view
                // model accepts the origin as the kiosk domain; all others are denied.
                if(viewModel.isKioskDomain(request.origin.toString())) {
                    request.grant(request.resources)
                } else {
                    request.deny()
                }
            }
        }
        // Page JavaScript reaches the view model under the global name Twapper; only methods
        // annotated for JavaScript access are callable.
        webView.addJavascriptInterface(viewModel, "Twapper")
        // Cache, history and form data are wiped on each setup so a session starts without earlier
        // page state.
        webView.clearCache(true)
        webView.clearHistory()
        webView.clearFormData()
        webView.webViewClient = object: WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return false
            }
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Every page start, including redirects, updates the view model's record of the
                // current URL.
                viewModel.pageUrl = url
            }
            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                // The host comes from the stored kiosk URL and is compared case-insensitively; for
                // example, a stored host example.org matches a challenge from EXAMPLE.ORG, and the
                // stored username and password are sent.
                val kioskHost = viewModel.getStringPref(PreferencesHelper.KIOSK_URL)?.let { Uri.parse(it).host }
                if (kioskHost != null && kioskHost.equals(host, ignoreCase = true)) {
                    handler.proceed(viewModel.getStringPref(PreferencesHelper.USERNAME), viewModel.getStringPref(PreferencesHelper.PASSWORD))
                } else {
                    // Challenges from any other host get the default handling.
                    super.onReceivedHttpAuthRequest(view, handler, host, realm)
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebViewSettings() {
        // The null-safe chain skips all settings if the layout has no WebView.
        findViewById<WebView>(R.id.webView)?.settings?.let {
            it.javaScriptEnabled = true
            it.domStorageEnabled = true
            // Together with clearCache above, this makes each load fetch from the network.
            it.cacheMode = WebSettings.LOAD_NO_CACHE
            // Media may start playing without a tap.
            it.mediaPlaybackRequiresUserGesture = false
            it.pluginState = WebSettings.PluginState.ON
            it.savePassword = false
            it.saveFormData = false
        }
    }

    private fun runFullScreen() {
        // These flags let the kiosk show over the keyguard and wake the screen.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )
        hideAndroidUi()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Timber.i("Key pressed $keyCode, event: $event")
        // Returning false reports these keys as unhandled without passing them to super.
        return when (keyCode) {
            KeyEvent.KEYCODE_HOME -> false
            155 -> false
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        Timber.i("Key pressed $keyCode, event $event")
        // Holding volume down for more than 10 seconds leaves the kiosk
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // eventTime minus downTime is the press length in milliseconds; for example, a press
            // down at 1000 and up at 12000 gives 11000, which is over 10000 and exits. Shorter
            // presses also return false without calling super.
            if (event.eventTime - event.downTime > 10000) {
                Timber.i("Long press detected")
                exit()
            }
            return false
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        Timber.i("Focus Changed, enabling WiFi, enabling Bluetooth")
        val wifi = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Wi-Fi is switched on at every focus change, and losing focus also schedules a status bar
        // collapse.
        wifi.isWifiEnabled = true
        if (!hasFocus) {
            collapseNow()
        }

    }

    // Collapses the status bar through the hidden StatusBarManager API
    @SuppressLint("WrongConstant", "PrivateApi")
    private fun collapseNow() {
        // The collapse runs 300 ms later on a Handler tied to the calling thread's looper. Each
        // reflection step catches its own failure, so a missing class or method only skips the
        // invoke.
        Handler().postDelayed(
            {
                val statusBarService = application.getSystemService("statusbar")
                var statusBarManager: Class<*>? = null
                try {
                    statusBarManager = Class.forName("android.app.StatusBarManager")
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
                var collapseStatusBar: Method? = null
                if (statusBarManager != null) {
                    try {
                        collapseStatusBar = statusBarManager.getMethod("collapsePanels")
                    } catch (e: NoSuchMethodException) {
                        e.printStackTrace()
                    }

                }
                try {
                    collapseStatusBar?.isAccessible = true
                    collapseStatusBar?.invoke(statusBarService)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 300L
        )
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // The threshold is 70% of the sensor's maximum range, negated, and it is tested
            // against the z axis; for example, a maximumRange of 20 gives -14, so a z reading of
            // -15 exits and -13 does not.
            if (event.values[2] < -1 * (event.sensor.maximumRange - event.sensor.maximumRange * 0.3)) {
                Timber.i("Shake > 18.5 registered")
                exit()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    private fun hideAndroidUi() {
        // The LAYOUT flags keep the content sized as if the bars were hidden, and IMMERSIVE_STICKY
        // re-hides the bars shortly after a swipe reveals them.
        val uiOptions =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = uiOptions
    }


    private fun clearUrl() {
        Timber.i("Clearing url from SharedPrefs")
        // Overwrites the stored kiosk URL so the address does not remain after an exit.
        viewModel.setStringPref(PreferencesHelper.KIOSK_URL, "")
    }

    private fun exit() {
        // The URL is cleared before finishing, and unlike the reload paths no result is set.
        clearUrl()
        finish()
    }

    private fun reload() {
        val returnIntent = Intent()
        // Finishes with RESULT_OK and a "reload" flag for the starting activity; hardReload sends
        // the same flag plus "hard".
        returnIntent.putExtra("reload",true)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun hardReload() {
        val returnIntent = Intent()
        returnIntent.putExtra("reload",true)
        returnIntent.putExtra("hard", true)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun setOrientation(orientation: String?){
        // Each known string maps to an ActivityInfo constant. A null or any other value matches no
        // branch and keeps the current orientation, though the log line still runs.
        when(orientation) {
            "lock" -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
            "auto" -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            "portrait" -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            "landscape" -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            "reverse_portrait" -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            "reverse_landscape" -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }
        Timber.i("Rotated to: $orientation")
    }

}
