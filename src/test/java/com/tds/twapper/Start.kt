package com.tds.twapper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

import stubs.StandInServer

import java.io.File

/**
 * Starts the app as a phone would: the manifest's launcher activity, with the real application
 * and Dagger graph, its servers' stand-in up, then saves what the screen shows.
 * Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        // setup() made the activity visible, so the decor view is laid out and has a size for the
        // bitmap.
        val view = launch().window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory; absoluteFile only makes the printed path
        // complete.
        val file = File("target/screen.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to $file")
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun launch(): Activity {
            // The server is started before the activity is built, because the activity's start can
            // already make network calls.
            StandInServer.start()
            val app = RuntimeEnvironment.getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
            return Robolectric.buildActivity(activityClass, intent).setup().get()
        }
    }
}
