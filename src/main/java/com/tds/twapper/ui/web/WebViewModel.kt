/*
 * Exposes device facts (battery, OS, model, IP and MAC addresses, serial, orientation), stored
 * values and GPS to page script through @JavascriptInterface methods, and lets script print images
 * and ask for reloads or rotation. The externally set pageUrl decides, through isKioskDomain,
 * whether a call may touch PreferencesHelper: only pages whose host matches the stored KIOSK_URL
 * host can read or write those values. Location updates are saved into preferences from
 * construction until onCleared. Requests from the page reach the UI through
 * actionRequestSingleLiveEvent.
 */
package com.tds.twapper.ui.web

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.location.Location
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.text.format.Formatter
import android.util.Base64
import android.view.Surface
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface

import androidx.lifecycle.AndroidViewModel

import com.tds.twapper.TdsApplication
import com.tds.twapper.helper.LocationRetriever
import com.tds.twapper.helper.PreferencesHelper
import com.tds.twapper.helper.SingleLiveEvent
import com.tds.twapper.printer.StarPrinter

import io.reactivex.disposables.CompositeDisposable

import java.lang.reflect.InvocationTargetException
import java.net.NetworkInterface
import java.net.URI
import java.net.URISyntaxException
import java.util.Collections

import timber.log.Timber

class WebViewModel constructor(
        application: TdsApplication,
        locationRetriever: LocationRetriever,
        private val preferencesHelper: PreferencesHelper)
    : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()
    /**
     * The printer is built once from the PRINTER_IP and PRINTER_TYPE values read at construction,
     * so later changes to those keys do not reach it.
     */
    private val printer = StarPrinter(application, printerName, preferencesHelper.getString(PreferencesHelper.PRINTER_TYPE, ""))
    /**
     * Carries one-shot requests (rotation, reload, hard reload) from script calls to whatever
     * observes it.
     */
    val actionRequestSingleLiveEvent: SingleLiveEvent<JSActionRequest> = SingleLiveEvent<JSActionRequest>()

    /**
     * The page the web view is loading; only a page of the kiosk URL's domain reaches the stored values.
     */
    @Volatile
    var pageUrl = ""

    /**
     * Recomputed on every read, so it follows both the latest pageUrl and the current KIOSK_URL
     * preference.
     */
    private val pageIsKiosk: Boolean
        get() = isKioskDomain(pageUrl)

    init {
        // Every location the retriever emits overwrites the stored latitude and longitude; the
        // subscription lives until onCleared clears the disposables.
        disposables.add(locationRetriever.init().subscribe { saveLocation(it) })
    }

    private val printerName: String?
        get() {
            val printerName = preferencesHelper.getString(PreferencesHelper.PRINTER_IP, "")
            // An empty stored IP becomes null, so the printer gets no address rather than an empty
            // one.
            return if (printerName.isEmpty()) null else printerName
        }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private fun saveLocation(location: Location) {
        preferencesHelper.putString(PreferencesHelper.LATITUDE_KEY, location.latitude.toString())
        preferencesHelper.putString(PreferencesHelper.LONGITUDE_KEY, location.longitude.toString())
    }

    @JavascriptInterface
    fun getBatteryPercent(): Int {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registering a null receiver for the sticky battery intent just returns the last
        // broadcast, or null if there is none.
        val batteryStatus = getApplication<Application>().registerReceiver(null, ifilter)


        if (batteryStatus == null) {
            Timber.i("Battery status is null")
            return -1
        }

        val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

        if (level == -1 || scale == -1) {
            Timber.i("Scale or Level is -1")
            return -1
        }

        // For example, level 3 and scale 4 give 75; any fraction is truncated, not rounded.
        val batteryPct = (level.toFloat() / scale.toFloat() * 100).toInt()

        Timber.i("Battery Level is $batteryPct%")

        return batteryPct
    }

    @JavascriptInterface
    fun getAndroidVersion(): String {
        val result = "Android " + Build.VERSION.RELEASE
        Timber.i(result)
        return result
    }

    @JavascriptInterface
    fun getTwapperVersion(): String {
        val result = "Twapper 5.0.11"
        Timber.i(result)
        return result
    }

    @JavascriptInterface
    fun getDeviceType(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val result = "$manufacturer $model"
        Timber.i("Device is $result")
        // A model that already begins with the manufacturer name is returned alone, so the name is
        // not doubled.
        return if (model.startsWith(manufacturer)) {
            model
        } else {
            "$manufacturer $model"
        }
    }

    @JavascriptInterface
    @SuppressLint("WifiManagerLeak")
    fun getIpAddress(): String {

        val wm = getApplication<Application>().getSystemService(Context.WIFI_SERVICE) as WifiManager
        val address = Formatter.formatIpAddress(wm.connectionInfo.ipAddress)
        Timber.i("IP Address is $address")
        return address
    }

    @JavascriptInterface
    @SuppressLint("WifiManagerLeak")
    fun getMacAddress(): String {
        var address: String

        // The wlan0 interface is read first; only an empty result falls back to the WifiManager
        // connection info.
        address = getMACAddress("wlan0")
        if (address.isEmpty()) {
            val wm = getApplication<Application>().getSystemService(Context.WIFI_SERVICE) as WifiManager
            address = wm.connectionInfo.macAddress
        }
        Timber.i("MAC Address is $address")
        return address
    }

    @JavascriptInterface
    fun getDeviceId(): String? {

        // Samsung devices expose the serial number through system properties
        return if ("samsung" == Build.MANUFACTURER)
            samsungDeviceID
        else
            Build.SERIAL
    }

    @JavascriptInterface
    fun getLoggedInUser(): String {
        // Like every getter built on getFromStore, this returns an empty string unless the current
        // page is on the kiosk domain.
        return getFromStore(PreferencesHelper.ACCOUNT_KEY)
    }

    @JavascriptInterface
    fun getCurrentUrl(): String {
        return getFromStore(PreferencesHelper.KIOSK_URL)
    }

    @JavascriptInterface
    fun setCurrentUrl(url: String) {
        // The kiosk domain itself comes from KIOSK_URL, so storing a URL on another host changes
        // which pages pass the pageIsKiosk check afterwards.
        store(PreferencesHelper.KIOSK_URL, url)
    }

    @JavascriptInterface
    fun getPublicIp(): String {
        return getFromStore(PreferencesHelper.PUBLIC_IP_KEY)
    }

    @JavascriptInterface
    fun getPublicIpUrl(): String {
        return getFromStore(PreferencesHelper.PUBLIC_IP_URL_KEY)
    }

    @JavascriptInterface
    fun setPublicIpUrl(url: String) {
        store(PreferencesHelper.PUBLIC_IP_URL_KEY, url)
    }

    @JavascriptInterface
    fun getOrientation(): String {
        val wm = getApplication<Application>().getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val rotation = wm.defaultDisplay.rotation
        // Maps the display rotation constant to the name the page expects; ROTATION_0 is reported
        // as landscape, and any other value gives an empty string.
        return when (rotation) {
            Surface.ROTATION_0 -> "landscape"
            Surface.ROTATION_90 -> "reverse_portrait"
            Surface.ROTATION_180 -> "reverse_landscape"
            Surface.ROTATION_270 -> "portrait"
            else -> ""
        }

    }

    @JavascriptInterface
    fun getGpsLongitude(): String {
        return getFromStore(PreferencesHelper.LONGITUDE_KEY)
    }

    @JavascriptInterface
    fun getGpsLatitude(): String {
        return getFromStore(PreferencesHelper.LATITUDE_KEY)
    }

    @JavascriptInterface
    fun print(base64Image: String) {
        Timber.i("Tweapper printing request!!")
        // The first 22 characters are dropped before decoding, so input shorter than that throws
        // StringIndexOutOfBoundsException.
        val encodedImage = base64Image.substring(22, base64Image.length)
        val decodedImage = Base64.decode(encodedImage, Base64.NO_WRAP)
        // decodeByteArray returns null when the bytes are not a decodable image.
        val decodedByte = BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.size)

        printer.printBitmap(decodedByte)
    }

    @JavascriptInterface
    fun store(name: String, value: String) {
        // Writes from pages off the kiosk domain are dropped with no signal to the caller.
        if (pageIsKiosk) preferencesHelper.putString(name, value)
    }

    @JavascriptInterface
    fun getFromStore(name: String): String {
        // Off the kiosk domain every key reads as empty, so a script cannot tell a missing value
        // from a refused read.
        return if (pageIsKiosk) preferencesHelper.getString(name, "") else ""
    }

    @JavascriptInterface
    fun setRotation(orientation: String) {
        if (!pageIsKiosk) return
        // The orientation is saved before the event is raised, so whatever handles ROTATION can
        // read the new value from ORIENTATION_KEY.
        preferencesHelper.putString(PreferencesHelper.ORIENTATION_KEY, orientation)
        actionRequestSingleLiveEvent.value = JSActionRequest.ROTATION
    }

    @JavascriptInterface
    fun restart() {
        // Unlike hardRestart and setRotation, this request is raised for any page, not only kiosk
        // ones.
        actionRequestSingleLiveEvent.value = JSActionRequest.RELOAD
    }

    @JavascriptInterface
    fun hardRestart() {
        if (pageIsKiosk) actionRequestSingleLiveEvent.value = JSActionRequest.HARD_RELOAD
    }

    private val samsungDeviceID: String?
        get() {
            var serialNumber: String? = null
            try {
                val c = Class.forName("android.os.SystemProperties")
                val get = c.getMethod("get", String::class.java, String::class.java)
                // SystemProperties is reached by reflection; the "Error" default marks a missing
                // sys.serialnumber, which triggers the ril.serialnumber lookup.
                serialNumber = get.invoke(c, "sys.serialnumber", "Error") as String
                if (serialNumber == "Error") {
                    serialNumber = get.invoke(c, "ril.serialnumber", "Error") as String
                }
            } catch (e: ClassNotFoundException) {
                Timber.e(e, "Cannot get System Properties")
            } catch (e: InvocationTargetException) {
                Timber.e(e, "InvocationTargetException")
            } catch (e: NoSuchMethodException) {
                Timber.e(e, "No string \"get(String, String)\" found")
            } catch (e: IllegalAccessException) {
                Timber.e(e, "Not allowed access to Serial number")
            }

            // Stays null if a reflection step throws, and is "Error" when both properties are
            // missing.
            return serialNumber

        }

    private fun getMACAddress(interfaceName: String?): String {
        try {
            // Returns on the first interface that passes the name filter, and a null name accepts
            // the first one listed; an interface without a hardware address ends the search with
            // an empty string.
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equals(interfaceName, ignoreCase = true)) continue
                }
                val mac = intf.getHardwareAddress() ?: return ""
                val buf = StringBuilder()
                for (idx in mac.indices)
                    // Each byte becomes two uppercase hex digits and a colon, so byte -1 gives
                    // "FF:"; the trailing colon is removed after the loop.
                    buf.append(String.format("%02X:", mac[idx]))
                if (buf.length > 0) buf.deleteCharAt(buf.length - 1)
                return buf.toString()
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return ""
    }

    fun setCookieManager() {
        val cookieManager = CookieManager.getInstance()
        // Pending cookies are written to storage, and cookies are accepted from then on.
        cookieManager.flush()
        cookieManager.setAcceptCookie(true)
    }

    fun getDomainName(url: String): String {
        var domain = ""
        try {
            val uri = URI(url)

            domain = uri.host ?: ""
            if (domain.startsWith("www.")) {
                domain = domain.substring(4)
            }
        } catch (e: URISyntaxException) {

            // A malformed URL is logged and treated as having no domain.
            e.printStackTrace()
        }

        return domain
    }

    fun isKioskDomain(url: String): Boolean =
            getDomainName(url).let { it.isNotEmpty() && it == getDomainName(getStringPref(PreferencesHelper.KIOSK_URL)) }

    fun setStringPref(key: String, value: String) {
        preferencesHelper.putString(key, value)
    }

    fun getStringPref(key: String, default: String = ""): String = preferencesHelper.getString(key, default)
}
