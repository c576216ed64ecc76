/*
 * Checks and requests a fixed set of Android runtime permissions: camera, fine location and
 * external storage writing. Both default methods work on the shared companion array. Checks only
 * need the Context given at construction, while requests need an Activity to ask from and a View
 * to anchor rationale snackbars. The user's answer comes back to the activity's permission result
 * callback under REQUEST_CODE_ASK_PERMISSIONS.
 */
package com.tds.twapper.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.View

import androidx.core.app.ActivityCompat

import com.google.android.material.snackbar.Snackbar

class PermissionsHelper(private val context: Context) {

    fun hasDefaultPermissions() = hasPermissions(requestedPermissions)

    fun hasPermissions(requestedPermissions: Array<String>): Boolean {
        // An empty array counts as not granted, so the check never returns true for nothing asked.
        if (requestedPermissions.isEmpty()) return false

        // all stops at the first permission not granted, so camera granted but location denied
        // gives false.
        return requestedPermissions.all {
            ActivityCompat.checkSelfPermission(
                context,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun requestDefaultPermissions(activity: Activity, view: View, rationaleString: String) {
        requestPermissions(activity, view, rationaleString, requestedPermissions)
    }

    private fun requestPermissions(
        activity: Activity,
        view: View,
        rationaleString: String,
        requestedPermissions: Array<String>?
    ) {
        // Null or empty input shows nothing and requests nothing.
        if (requestedPermissions.isNullOrEmpty()) return

        val permissionsNeedingRationale: MutableCollection<String> = ArrayList()
        for (permission in requestedPermissions) {
            // Android reports true here only for a permission the user denied earlier without
            // blocking further prompts.
            val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                activity, permission
            )
            if (showRationale)
                permissionsNeedingRationale.add(permission)
        }

        // One indefinite snackbar with the same text is shown for each permission that needs
        // rationale, and each OK action requests the whole array again.
        permissionsNeedingRationale.forEach { _ ->
            Snackbar
                .make(view, rationaleString, Snackbar.LENGTH_INDEFINITE)
                .setAction(android.R.string.ok) {
                    ActivityCompat.requestPermissions(
                        activity,
                        requestedPermissions,
                        REQUEST_CODE_ASK_PERMISSIONS
                    )
                }
                .show()
        }

        // The whole array is requested at once, whether or not any snackbar was shown.
        ActivityCompat.requestPermissions(activity, requestedPermissions, REQUEST_CODE_ASK_PERMISSIONS)
    }

    companion object {
        const val REQUEST_CODE_ASK_PERMISSIONS = 5
        @JvmField
        val requestedPermissions =
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
    }
}
